/*
 * Runs once a detail load task posts message 1. It takes the parsed result from the owner's
 * detailTask and builds a vehicle_details page for the stored list position. It wires that page's
 * gallery, close, previous and next buttons, renders the specs as an HTML table in a WebView, and
 * adds the page to the flipper. If the result is null, it ends the loading state and shows a toast
 * instead. The owner's detailHandler, currentVehicle, scrollView and photoAdapter are shared state
 * written here and read by the button listeners.
 */
package nl.obbetix.custom.listing;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.StringIds;
import nl.obbetix.resources.ViewIds;

final class DetailLoadHandler extends Handler {
	final VehicleListView listView;
	/**
	 * Index into the owner's vehicles list; it becomes the page's tag, so the previous and next
	 * listeners can step from it.
	 */
	private final int position;

	DetailLoadHandler(VehicleListView owner, int position) {
		listView = owner;
		this.position = position;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				// get() blocks until the task is done. On interruption or failure the exception is
				// only printed, and detailHandler keeps the fresh handler that loadDetails
				// assigned, so the else branch is reached only when the task result itself is
				// null.
				listView.detailHandler = (VehicleXmlHandler) listView.detailTask.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			// set handler to variabe & show them---------------------------
			if (listView.detailHandler != null) {
				listView.detailsLoaded = true;
				listView.currentVehicle = listView.detailHandler.getVehicle();
				final Vehicle vehicle = listView.currentVehicle;
				View details = listView.inflater.inflate(LayoutIds.vehicle_details, null);
				// Read back by NextClickListener and PrevClickListener to find which vehicle the
				// visible page shows.
				details.setTag(Integer.valueOf(position));
				listView.flipper.addView(details);
				listView.scrollView = (ScrollView) details.findViewById(ViewIds.details_scroll);
				listView.scrollView.pageScroll(View.FOCUS_UP);
				listView.scrollView.scrollTo(0, 0);
				Gallery gallery = (Gallery) details.findViewById(ViewIds.gallery);
				// Gallery photos come from the list entry at this position, while imageList below
				// is built from the parsed detail vehicle.
				listView.photoAdapter.setItems(((Vehicle) listView.vehicles.get(position)).getPhotos());
				gallery.setAdapter(listView.photoAdapter);
				// With two or more photos the gallery opens on index 1, the second photo; with one
				// or none it uses index 0.
				if (((Vehicle) listView.vehicles.get(position)).getPhotos().size() > 1) {
					gallery.setSelection(1);
				} else {
					gallery.setSelection(0);
				}

				// Each entry is a list of three strings: a caption such as "3 van 5", the encoded
				// URL and the raw URL. GalleryClickListener passes the whole list to the photo
				// viewer.
				ArrayList imageList = new ArrayList();
				for (int j = 0; j < vehicle.getPhotos().size(); j++) {
					ArrayList imageDetailsList = new ArrayList();
					int number = ((PhotoEntry) vehicle.getPhotos().get(j)).getNumber();
					imageDetailsList.add(Integer.toString(number) + " van " + Integer.toString(vehicle.getPhotos().size()));

					// the viewer caches by this name, so it names the photo itself
					imageDetailsList.add(Uri.encode(((PhotoEntry) vehicle.getPhotos().get(j)).getUrl()));
					imageDetailsList.add(((PhotoEntry) vehicle.getPhotos().get(j)).getUrl());
					imageList.add(imageDetailsList);
				}

				gallery.setOnItemClickListener(new GalleryClickListener(listView, imageList));

				ImageButton close = (ImageButton) details.findViewById(ViewIds.close_button);
				close.setOnClickListener(new CloseClickListener(listView));
				ImageButton previous = (ImageButton) details.findViewById(ViewIds.previous_button);
				previous.setOnClickListener(new PrevClickListener(listView));
				ImageButton next = (ImageButton) details.findViewById(ViewIds.next_button);
				next.setOnClickListener(new NextClickListener(listView));

				TextView titleText = (TextView) details.findViewById(ViewIds.title_text);
				titleText.setText(vehicle.getTitle());

				// One table row per spec: a bold label cell, then unit, value and dictionary text.
				// Untranslated text is HTML-escaped, with null shown as the word "null", while a
				// translation is inserted unescaped.
				String hexonHTML = "<html><body>" + "<table width = 100%>";
				for (int j = 0; j < vehicle.getSpecs().size(); j++) {
					Log.d("Headapter", "" + j);
					VehicleSpec spec = vehicle.getSpecs().get(j);
					hexonHTML += "<tr><td width = 50% valign=\"top\"><b>" + spec.getLabel()
							+ ": </b></td>";
					if (spec.getTranslation() == null) {
						hexonHTML += "<td><font color=\"#13262f\">" + spec.getUnit()
								+ TextUtils.htmlEncode(spec.getText() == null ? "null" : spec.getText())
								+ spec.getDictionaryText()
								+ "</font></td>";
					} else {
						hexonHTML += "<td><font color=\"#13262f\">" + spec.getUnit()
								+ spec.getTranslation() + spec.getDictionaryText()
								+ "</font></td>";
					}
				}
				hexonHTML += "</tr>" + "</table>" + "</body></html>";

				WebView webView = (WebView) details.findViewById(ViewIds.specs_web_view);
				// No base URL is given, so the page is rendered from the inline string alone as
				// UTF-8 HTML.
				webView.loadDataWithBaseURL(null, hexonHTML, "text/html", "UTF-8", null);
				webView.setBackgroundColor(Color.TRANSPARENT);

				// detailsLoaded is true here, so the empty layout is shown and the list hidden
				// while the flipper shows the new page.
				listView.showEmptyView(listView.detailsLoaded);
				listView.setLoading(false);

				Log.d("Loading data", "loading details next prev");
			} else {
				// The failure path puts the list back in view, because showEmptyView(false) hides
				// the empty layout.
				listView.detailsLoaded = false;
				listView.setLoading(false);
				listView.showEmptyView(listView.detailsLoaded);

				Log.d("Loading data", "unable load details next prev");
				Toast.makeText(listView.context, StringIds.details_load_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

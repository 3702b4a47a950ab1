/*
 * Adapts parsed vehicles for a list, showing each vehicle's title, three detail lines and first
 * photo. The constructor collects every vehicle's first photo URL into a map with null values and
 * starts an ImageLoadTask on it. Each finished download posts message 1 to VehicleRefreshHandler,
 * which calls notifyDataSetChanged so that getView reads the map again. getView builds the detail
 * lines from specs whose element names contain "kilometerstand", "bouwjaar" or "prijs", and uses a
 * spec's dictionary translation in place of its raw text when one is set.
 */
package nl.obbetix.custom.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import nl.obbetix.resources.DrawableIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class VehicleAdapter extends BaseAdapter {
	private ArrayList vehicles;
	private int[] rowIds;
	private int[] rowPositions;
	private LayoutInflater inflater;
	private VehicleViewHolder holder;
	private ImageLoadTask imageTask;
	/**
	 * Shared with the image task, which writes bitmaps into it on a worker thread while getView
	 * reads it on the UI thread.
	 */
	private HashMap bitmapCache = new HashMap();

	/**
	 * Only first photos are downloaded; a vehicle without photos shows the placeholder.
	 */
	public VehicleAdapter(Context context, ArrayList vehicles) {
		this.vehicles = vehicles;
		this.rowIds = new int[vehicles.size()];
		this.rowPositions = new int[vehicles.size()];
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		// Vehicles without photos add no key, and vehicles with the same first URL share one
		// download.
		for (int i = 0; i < this.vehicles.size(); i++) {
			if (this.vehicles != null
					&& !((Vehicle) this.vehicles.get(i)).getPhotos().isEmpty()) {
				this.bitmapCache.put(((PhotoEntry) ((Vehicle) this.vehicles
						.get(i)).getPhotos().get(0)).getUrl(), null);
			}
		}

		VehicleRefreshHandler handler = new VehicleRefreshHandler(this);
		this.imageTask = new ImageLoadTask(handler, this.bitmapCache);
		this.imageTask.execute();

	}

	@Override
	public final int getCount() {
		return this.vehicles.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.vehicles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Recycled rows keep their holder in the tag, so the five child views are looked up only
		// when a row is first inflated.
		if (view == null) {
			view = this.inflater.inflate(LayoutIds.vehicleRow, parent, false);
			this.holder = new VehicleViewHolder();
			this.holder.image = ((ImageView) view.findViewById(ViewIds.vehicleImage));
			this.holder.title = ((TextView) view.findViewById(ViewIds.vehicleTitle));
			this.holder.mileage = ((TextView) view.findViewById(ViewIds.vehicleMileage));
			this.holder.buildYear = ((TextView) view.findViewById(ViewIds.vehicleBuildYear));
			this.holder.price = ((TextView) view.findViewById(ViewIds.vehiclePrice));
			view.setTag(this.holder);
		}

		else {
			this.holder = (VehicleViewHolder) view.getTag();
		}

		// geef de title mee
		this.holder.title.setText(((Vehicle) this.vehicles.get(position))
				.getTitle());

		String text;

		// Specs are matched by substring of their element name. A row's field stays empty when no
		// matching spec is present.
		this.holder.mileage.setText("");
		// All three fields are cleared before the loop because a recycled row still holds the
		// previous vehicle's text.
		this.holder.buildYear.setText("");
		this.holder.price.setText("");
		// Specs are scanned in order, and a later match overwrites an earlier one in the same
		// field. Because the tests are substring checks in an else-if chain, a name containing two
		// keys is handled only by the first branch that matches.
		for (int i = 0; i < ((Vehicle) this.vehicles.get(position)).getSpecs()
				.size(); i++) {

			String tempElement = ((Vehicle) this.vehicles.get(position))
					.getSpecs().get(i).getElementName();

			String tempLabel = "";

			// Concatenating onto "" turns a null label into the text "null" instead of throwing;
			// trim then removes surrounding whitespace.
			tempLabel = (tempLabel + ((Vehicle) this.vehicles.get(position))
					.getSpecs().get(i).getLabel()).trim();

			if (tempElement.contains("kilometerstand")) {

				String tempDicText = "";
				tempDicText = (tempDicText + ((Vehicle) this.vehicles
						.get(position)).getSpecs().get(i).getDictionaryText())
						.trim();

				// A null translation means no conversion matched, so the raw text is shown; for
				// example, label "Km", text "12000" and dictionary text "km" give "Km: 12000 km".
				if (((Vehicle) this.vehicles.get(position)).getSpecs().get(i)
						.getTranslation() == null) {
					String tempMileage = "";
					tempMileage = (tempMileage + ((Vehicle) this.vehicles
							.get(position)).getSpecs().get(i).getText()).trim();
					text = "" + tempLabel + ": " + tempMileage + " "
							+ tempDicText;
					this.holder.mileage.setText(text);
				}
				else {
					String tempMileage = "";
					tempMileage = (tempMileage + ((Vehicle) this.vehicles
							.get(position)).getSpecs().get(i)
							.getTranslation()).trim();
					text = "" + tempLabel + ": " + tempMileage + " "
							+ tempDicText;
					this.holder.mileage.setText(text);
				}
			}

			else if (tempElement.contains("bouwjaar")) {
				// The build year line has only the label and the value, with no unit or dictionary
				// text.
				if (((Vehicle) this.vehicles.get(position)).getSpecs().get(i)
						.getTranslation() == null) {

					String tempBouwjaar = "";
					tempBouwjaar = (tempBouwjaar + ((Vehicle) this.vehicles
							.get(position)).getSpecs().get(i).getText()).trim();
					text = "" + tempLabel + ": " + tempBouwjaar;
					this.holder.buildYear.setText(text);
				}
				else {
					String tempBouwjaar = "";
					tempBouwjaar = (tempBouwjaar + ((Vehicle) this.vehicles
							.get(position)).getSpecs().get(i)
							.getTranslation()).trim();
					text = "" + tempLabel + ": " + tempBouwjaar;
					this.holder.buildYear.setText(text);
				}
			}
			else if (tempElement.contains("prijs")) {

				// The unit is placed directly before the value without a space; for example, label
				// "Price", unit "$" and text "100" give "Price: $100".
				String tempUnit = "";
				tempUnit = (tempUnit + ((Vehicle) this.vehicles.get(position))
						.getSpecs().get(i).getUnit()).trim();

				if (((Vehicle) this.vehicles.get(position)).getSpecs().get(i)
						.getTranslation() == null) {
					String tempText = "";
					tempText = (tempText + ((Vehicle) this.vehicles
							.get(position)).getSpecs().get(i).getText()).trim();
					text = "" + tempLabel + ": " + tempUnit + tempText;
					this.holder.price.setText(text);
				}
				else {
					String tempText = "";
					tempText = (tempText + ((Vehicle) this.vehicles
							.get(position)).getSpecs().get(i)
							.getTranslation()).trim();
					text = "" + tempLabel + ": " + tempUnit + tempText;
					this.holder.price.setText(text);
				}
			}

		}

		// Until the first photo's download finishes, or if it fails, the map holds null for that
		// URL and the placeholder is shown.
		Bitmap tempBitmap = null;
		if (!((Vehicle) this.vehicles.get(position)).getPhotos().isEmpty()) {
			tempBitmap = (Bitmap) this.bitmapCache
					.get(((PhotoEntry) ((Vehicle) this.vehicles.get(position))
							.getPhotos().get(0)).getUrl());
		}

		if (tempBitmap == null) {
			this.holder.image.setImageResource(DrawableIds.vehiclePlaceholder);
		}
		else {
			this.holder.image.setImageBitmap(tempBitmap);
		}

		return view;
	}
}

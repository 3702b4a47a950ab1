/*
 * Hosts a VehicleListView on a bare activity with the partner feed. It checks the list rows, the
 * details page a row tap opens, the photo viewer started from the gallery, the next and previous
 * buttons that wrap around, and how failed loads are handled. holdTasks runs before the view is
 * built, and each action is followed by ImageShowActivityTest.later(0) before its results are
 * asserted. Two tests call Dictionary and VehicleAdapter directly.
 */
package nl.obbetix.custom.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.graphics.photoviewer.ImageShowActivity;
import nl.obbetix.graphics.photoviewer.ImageShowActivityTest;
import nl.obbetix.resources.StringIds;
import nl.obbetix.resources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class VehicleListViewTest extends StandInTest {
	Activity activity;
	VehicleListView view;
	ListView list;

	/** The vehicle list as HexonPage hosts it, with the hexon unit's content. */
	@Before
	public void host() {
		new ImageShowActivityTest().holdTasks();
		// down is static and shared, so it is cleared to start each test with every host
		// reachable.
		ContentServer.down.clear();
		activity = Robolectric.setupActivity(Activity.class);
		view = new VehicleListView(activity, "http://partner.example/feed/");
		activity.setContentView(view);
		list = (ListView) view.findViewById(ViewIds.list_view);
	}

	String row(int position, int id) {
		// Passing a null convertView inflates a fresh row each time, so each read sees one
		// vehicle's binding only.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	View details() {
		// The details page is the flipper's current child; the flipper holds at most one page.
		return view.flipper.getCurrentView();
	}

	String title() {
		return ((TextView) details().findViewById(ViewIds.title_text)).getText().toString();
	}

	void click(int id) {
		details().findViewById(id).performClick();
		ImageShowActivityTest.later(0);
	}

	@Test
	public void listsTheVehiclesAndShowsTheirDetails() {
		view.loadList();
		ImageShowActivityTest.later(0);
		assertEquals(2, list.getCount());
		assertEquals("Volkswagen Golf 1.4 TSI", row(0, ViewIds.vehicleTitle));
		assertEquals("Kilometerstand: 45000 km", row(0, ViewIds.vehicleMileage));
		assertEquals("Bouwjaar: 2015", row(0, ViewIds.vehicleBuildYear));
		assertEquals("Prijs: €12950", row(0, ViewIds.vehiclePrice));
		assertEquals("Peugeot 208 1.2 PureTech", row(1, ViewIds.vehicleTitle));
		// a row recycled for a vehicle without a build year shows none
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("", ((TextView) recycled.findViewById(ViewIds.vehicleBuildYear)).getText().toString());
		ImageView photo = (ImageView) list.getAdapter().getView(1, null, list).findViewById(ViewIds.vehicleImage);
		assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// A row tap hides the list and opens that vehicle's details in the flipper.
		list.performItemClick(null, 0, 0);
		ImageShowActivityTest.later(0);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("Volkswagen Golf 1.4 TSI", title());
		AdapterView gallery = (AdapterView) details().findViewById(ViewIds.gallery);
		assertEquals(2, gallery.getCount());
		// The specs are loaded into the WebView as HTML, so they are checked as markup fragments.
		String specs = shadowOf((WebView) details().findViewById(ViewIds.specs_web_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(specs, specs.contains("<b>Prijs: </b></td><td><font color=\"#13262f\">€ 12950</font>"));
		assertTrue(specs, specs.contains("<b>Kilometerstand: </b></td><td><font color=\"#13262f\">45000km</font>"));
		assertTrue(specs, specs.contains("<b>Brandstof: </b></td><td><font color=\"#13262f\">Benzine</font>"));
		assertTrue(specs, specs.contains("<b>Kleur: </b></td><td><font color=\"#13262f\">Blauw</font>"));

		// a gallery tap opens the viewer at that photo
		gallery.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		ImageShowActivityTest.later(0);
		assertEquals("2 van 2", ((TextView) viewer.findViewById(ViewIds.captionText)).getText().toString());
		ArrayList images = (ArrayList) intent.getBundleExtra("bundleimages").getSerializable("imagesurllist");
		// Each image entry is a list whose element 2 holds the photo address.
		assertEquals("http://partner.example/feed/fotos/golf-2.png", ((ArrayList) images.get(1)).get(2));

		// next and previous go round the list
		String[] expected = { "Peugeot 208 1.2 PureTech", "Volkswagen Golf 1.4 TSI", "Peugeot 208 1.2 PureTech", "Volkswagen Golf 1.4 TSI" };
		int[] buttons = { ViewIds.next_button, ViewIds.next_button, ViewIds.previous_button, ViewIds.previous_button };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(expected[i], title());
			// A single child after every step means the old details page is replaced, not stacked.
			assertEquals(1, view.flipper.getChildCount());
		}

		// Closing empties the flipper and shows the list again, with the empty layout still
		// hidden.
		click(ViewIds.close_button);
		assertEquals(0, view.flipper.getChildCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, view.findViewById(ViewIds.empty_layout).getVisibility());
	}

	@Test
	public void theDictionaryMatchesAnEqualNameNotOnlyTheSameObject() {
		Dictionary dictionary = new Dictionary();
		// load returns true once the dictionary is read.
		assertTrue(dictionary.load());
		VehicleSpec spec = new VehicleSpec();
		// new String gives a name that is equal but not the same object, so the lookup only
		// succeeds if it compares by equals.
		spec.setElementName(new String("kleur"));
		assertEquals("Kleur", dictionary.translate(spec).getLabel());
	}

	@Test
	public void aVehicleWithoutPhotosShowsThePlaceholder() {
		ArrayList vehicles = new ArrayList();
		// A vehicle with no fields set still gets a placeholder drawable instead of an empty
		// image.
		vehicles.add(new Vehicle());
		View row = new VehicleAdapter(activity, vehicles).getView(0, null, list);
		assertTrue(((ImageView) row.findViewById(ViewIds.vehicleImage)).getDrawable() != null);
	}

	@Test
	public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
		// With the host down, loadList shows the error layout and hides the list.
		ContentServer.down.add("partner.example");
		view.loadList();
		ImageShowActivityTest.later(0);
		assertEquals(View.VISIBLE, view.findViewById(ViewIds.error_layout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		ContentServer.down.remove("partner.example");
		view.findViewById(ViewIds.retry_button).performClick();
		ImageShowActivityTest.later(0);
		// After a retry the error layout becomes INVISIBLE rather than GONE, and the list shows
		// both vehicles.
		assertEquals(View.INVISIBLE, view.findViewById(ViewIds.error_layout).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getCount());

		// details that fail to load leave the list with a toast
		ContentServer.down.add("partner.example");
		list.performItemClick(null, 1, 1);
		ImageShowActivityTest.later(0);
		assertEquals(activity.getString(StringIds.details_load_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(0, view.flipper.getChildCount());
	}
}

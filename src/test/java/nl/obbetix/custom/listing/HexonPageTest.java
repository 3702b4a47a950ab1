/*
 * Starts the full app, selects the listing page and waits until its overlay holds at least eight
 * texts. It then checks that the overlay hosts a VehicleListView showing both vehicles from the
 * feed. The overlay is hidden until its page is selected.
 */
package nl.obbetix.custom.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class HexonPageTest extends StandInTest {
	@Test
	public void showsTheVehicleListInItsOverlayOnceLoaded() throws Exception {
		ObbeTix app = Screen.start();
		// Child 10 of the content holder belongs to the page that selectPage(10) opens, and its
		// first child is the overlay.
		View overlay = ((ViewGroup) ((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(10)).getChildAt(0);
		assertEquals(View.GONE, overlay.getVisibility());

		app.getController().selectPage(10);
		// The wait is capped at 250 rounds of settle(20), so a load that never ends fails at the
		// assertions instead of hanging.
		for (int i = 0; i < 250 && Screen.texts(overlay).size() < 8; i++) {
			Screen.settle(20);
		}
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(((ViewGroup) overlay).getChildAt(0) instanceof VehicleListView);
		List<String> texts = Screen.texts(overlay);
		assertTrue(texts.toString(), texts.contains("Volkswagen Golf 1.4 TSI") && texts.contains("Peugeot 208 1.2 PureTech"));
	}
}

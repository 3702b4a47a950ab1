/*
 * Starts the full app, selects the planning page and waits until the wizard's branch spinner
 * exists and holds two entries. It then checks that the overlay hosts a ReportView with the first
 * branch selected and the spinner on screen.
 */
package nl.obbetix.custom.planit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import nl.obbetix.custom.listeners.ReportView;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class PlanitPlanUnitTest extends StandInTest {
	@Test
	public void showsTheReportWizardWithTheBranchesOnceLoaded() throws Exception {
		ObbeTix app = Screen.start();
		app.getController().selectPage(11);
		View overlay = ((ViewGroup) ((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(11)).getChildAt(0);
		// The spinner is looked up again each round because it only exists once the wizard has
		// been built; the wait is capped at 250 rounds.
		for (int i = 0; i < 250 && (overlay.findViewById(R.id.category_spinner) == null
				|| ((Spinner) overlay.findViewById(R.id.category_spinner)).getCount() < 2); i++) {
			Screen.settle(20);
		}
		Spinner branches = (Spinner) overlay.findViewById(R.id.category_spinner);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(((ViewGroup) overlay).getChildAt(0) instanceof ReportView);
		assertEquals(2, branches.getCount());
		assertEquals("ObbeTix Amsterdam", branches.getSelectedItem().toString());
		// isShown also needs every ancestor to be visible, so this confirms that the whole overlay
		// chain is on screen.
		assertTrue(branches.isShown());
	}
}

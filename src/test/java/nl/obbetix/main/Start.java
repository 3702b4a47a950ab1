/*
 * Runs the app once in order to look at it, not to assert anything: it waits for start-up, opens
 * the chosen page, and reports the window and any dialog still showing. ContentServer is started
 * before the app and stopped in finally, so the servers go away even when start-up fails.
 */
package nl.obbetix.main;

import android.app.Dialog;

import nl.obbetix.base.XmlElementHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ContentServer;

/**
 * The start: runs ObbeTix under Robolectric (its host here) against the stand-in servers, opens
 * page -Dpage=N (default 0), prints the pages in the menu and the visible texts of the shown page,
 * and writes a PNG of the window to target/screen.png (and of a dialog, when one shows, to
 * target/dialog.png). The default test run leaves it out:
 * mvn -B test -Dtest=Start -Dpage=2
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void run() throws Exception {
		ContentServer.start();
		try {
			ObbeTix app = Screen.start();
			// An empty unit list means start-up ended with the error dialog, which the dialog
			// branch below reports.
			if (!app.units.isEmpty()) {
				// Integer.getInteger reads the system property page, falling back to 0 when it is
				// unset or not a number.
				int page = Integer.getInteger("page", 0);
				app.getController().selectPage(page);
				Screen.settle(2000);
				System.out.println("Pages in the menu:");
				for (int i = 0; i < app.getUnitDescriptors().size(); i++) {
					XmlElementHandler unit = (XmlElementHandler) app.getUnitDescriptors().get(i);
					// Each line gives the index, name and type, and the opened page is marked with
					// " > ".
					System.out.println((i == page ? " > " : "   ") + i + " " + unit.getName() + " (" + unit.getType() + ")");
				}
				System.out.println("The screen shows:");
				for (String text : Screen.texts(app.getWindow().getDecorView())) {
					System.out.println("   " + text);
				}
				Screen.draw(app.getWindow().getDecorView(), "target/screen.png");
				System.out.println("Window drawn to target/screen.png");
			}
			// The latest dialog may already be dismissed, hence the isShowing check.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("A dialog shows:");
				for (String text : Screen.texts(dialog.getWindow().getDecorView())) {
					System.out.println("   " + text);
				}
				Screen.draw(dialog.getWindow().getDecorView(), "target/dialog.png");
				System.out.println("Dialog drawn to target/dialog.png");
			}
		} finally {
			ContentServer.stop();
		}
	}
}

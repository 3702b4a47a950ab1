/*
 * Helpers that start ObbeTix, let its main looper and worker threads run for a real span of time,
 * open a page, and read back the visible texts or a PNG of a view. settle underlies the rest:
 * start and open both wait with it, so a test sees whatever results the app's threads have posted
 * by then.
 */
package nl.obbetix.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test helper: starts ObbeTix the way the launcher does and reads what its screen shows.
 */
public final class Screen {
	/** Lets the main looper and the app's worker threads run for the given time. */
	public static void settle(long millis) throws InterruptedException {
		// Waits by the wall clock, since the app's workers are real threads that the looper's
		// clock does not drive.
		long end = System.currentTimeMillis() + millis;
		// A do-while, so even settle(0) idles once and sleeps 20 ms. The final idle after the loop
		// runs what the workers posted during the last sleep.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app and waits until its unit list has come, or its error dialog shows. */
	public static ObbeTix start() throws InterruptedException {
		ObbeTix app = Robolectric.buildActivity(ObbeTix.class).setup().get();
		// At most 250 rounds of at least 20 ms each, roughly 5 s. The loop ends early once the
		// unit list is filled or an alert dialog shows.
		for (int i = 0; i < 250 && app.units.isEmpty() && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			settle(20);
		}
		// Another 300 ms lets work started after the units arrive get further before the app is
		// handed back.
		settle(300);
		return app;
	}

	/** Opens the page as a menu tap does, lets it load, and gives the page's view. */
	public static ViewGroup open(ObbeTix app, int index) throws InterruptedException {
		app.getController().selectPage(index);
		settle(1000);
		// The page index is taken to be the same as the child index in contentholder.
		return (ViewGroup) ((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(index);
	}

	/** The texts of the visible text views and the data of the visible web views under the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.isShown()) {
			// Buttons and edit fields are TextViews too, so their texts are collected; an empty
			// text is skipped.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			} else if (view instanceof WebView) {
				WebView web = (WebView) view;
				texts.add(web.getUrl() != null ? web.getUrl() : String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data));
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	/** Writes the view as a PNG. */
	public static void draw(View view, String file) throws Exception {
		// Uses the view's laid-out size; Bitmap.createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

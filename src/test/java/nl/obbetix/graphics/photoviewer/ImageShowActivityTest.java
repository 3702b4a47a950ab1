/*
 * Drives ImageShowActivity under Robolectric with three gallery entries, checking the caption, the
 * spinner, downloads, browsing, timed flipping and zooming. holdTasks makes every AsyncTask's
 * background work wait in the static tasks list, so nothing loads until a test calls later. later
 * advances the main looper's clock, then runs each held task followed by the result it posted.
 * Gestures are built from raw MotionEvents by touch, pinch, drag and tap, and zoom and at read the
 * shown ImageShowView's image matrix. The viewer reads the wall clock, so tests sleep for real
 * between switches and gestures.
 */
package nl.obbetix.graphics.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import nl.obbetix.resources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest extends StandInTest {
	public static final String IMAGES = "http://cms.example/cms/applications/obbetix/images/";

	/** Background work of the AsyncTasks, run when the test lets time pass. */
	static final ArrayList<Runnable> tasks = new ArrayList<Runnable>();

	/**
	 * Runs before each test. The list and ContentServer.requests are static, so clearing them
	 * keeps queued work and download counts from leaking between tests. tasks::add replaces the
	 * executor, so background work is queued rather than started.
	 */
	@Before
	public void holdTasks() {
		tasks.clear();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ContentServer.requests.clear();
	}

	/** The extras GalleryClickListener gives: caption, cache file name and URL of each image. */
	public static Intent viewerIntent(int index) {
		// Each entry is a three-element list of caption, file and URL. The file name is the
		// lowercased caption plus ".png", so index 1 gives "Werkplaats", "werkplaats.png" and
		// IMAGES followed by that file.
		ArrayList images = new ArrayList();
		for (String name : new String[] { "Showroom", "Werkplaats", "Balie" }) {
			String file = name.toLowerCase() + ".png";
			images.add(new ArrayList(Arrays.asList(name, file, IMAGES + file)));
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("imagesurllist", images);
		return new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
				.putExtra("galleryindex", index).putExtra("bundleimages", bundle);
	}

	/**
	 * Counts requests whose path ends in "/" + file, so a file whose name merely ends in the same
	 * letters is not counted. The loop runs over a copy, so requests added during the count cannot
	 * disturb it.
	 */
	static int downloads(String file) {
		int n = 0;
		for (ContentServer.Request r : new ArrayList<ContentServer.Request>(ContentServer.requests)) {
			if (r.path.endsWith("/" + file)) {
				n++;
			}
		}
		return n;
	}

	/** Lets ms pass on the main looper, then runs the background work and its results. */
	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// Tasks are taken in the order they were queued, and the looper is idled after each one.
		// This lets a task's posted result run before the next task starts, and any work that
		// result queues is picked up by the same loop.
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The viewer times switches and taps by the wall clock. */
	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the horizontal scale of the current image matrix. The view passed in must be an
	 * ImageShowView, or the cast fails.
	 */
	static float zoom(View view) {
		float[] values = new float[9];
		((ImageShowView) view).getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	static float at(View view, int i) {
		float[] values = new float[9];
		((ImageShowView) view).getImageMatrix().getValues(values);
		return values[i];
	}

	/** Fingers at the given x, all at y 235. */
	static void touch(View view, int action, float... xs) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xs[i];
			c[i].y = 235;
		}
		// Both event times are 0, and pointer ids run 0, 1, … in the order of xs. y 235 puts every
		// finger on one line through the middle of the 470-pixel-high view, so a pair centred on x
		// 160 is centred on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers about x 160, first the given spreads apart, then each next one. */
	static void pinch(View view, float... spreads) {
		// Waits so that this gesture's first touch is timed apart from the gesture or tap before
		// it.
		pause(350);
		touch(view, MotionEvent.ACTION_DOWN, 160 - spreads[0] / 2);
		for (int i = 0; i < spreads.length; i++) {
			// The first step adds the second finger with ACTION_POINTER_DOWN, and later steps move
			// both fingers. The expected zoom follows the ratio of the last spread to the first:
			// spreads 100, 140, 180 give 180 / 100 = 1.8.
			touch(view, i == 0 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_MOVE, 160 - spreads[i] / 2, 160 + spreads[i] / 2);
		}
		// Lifts the fingers one at a time, so the viewer sees the two-finger gesture end before
		// the last finger leaves.
		touch(view, MotionEvent.ACTION_POINTER_UP, 100, 200);
		touch(view, MotionEvent.ACTION_UP, 100);
	}

	static void drag(View view, float from, float to) {
		pause(350);
		touch(view, MotionEvent.ACTION_DOWN, from);
		touch(view, MotionEvent.ACTION_MOVE, to);
		touch(view, MotionEvent.ACTION_UP, to);
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// The down and the up share one timestamp. Two calls in a row therefore make a double tap,
		// which the tests use to switch between zoom 1 and 2.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void showsBrowsesPlaysAndZoomsTheImages() {
		// setup runs create, start and resume. The image's download stays queued in tasks, so the
		// spinner still shows until later(0) runs it.
		ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, viewerIntent(1)).setup().get();
		View progress = activity.findViewById(ViewIds.progressBar);
		TextView caption = (TextView) activity.findViewById(ViewIds.captionText);
		assertEquals(View.VISIBLE, progress.getVisibility());
		later(0);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals("Werkplaats", caption.getText().toString());
		assertEquals(1, downloads("werkplaats.png"));
		// The loaded image is 320 pixels wide, read from the drawable of the flipper's current
		// child.
		assertEquals(320, ((ImageShowView) activity.flipper.getCurrentView()).getDrawable().getIntrinsicWidth());

		// next and previous wrap around; switches are at least 500 ms apart
		String[] expected = { "Balie", "Showroom", "Balie", "Werkplaats" };
		// Starting at index 1: next goes to 2 (Balie), next wraps to 0 (Showroom), previous wraps
		// back to 2, and previous goes to 1 (Werkplaats).
		int[] buttons = { ViewIds.nextButton, ViewIds.nextButton, ViewIds.previousButton, ViewIds.previousButton };
		for (int i = 0; i < buttons.length; i++) {
			// 550 ms of real time is more than the 500 ms the viewer needs between switches, so
			// each click is expected to switch.
			pause(550);
			activity.findViewById(buttons[i]).performClick();
			assertEquals(expected[i], caption.getText().toString());
		}

		// the window manager shows the window, so the flipper may run
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		View play = activity.findViewById(ViewIds.flipButton);
		play.performClick();
		assertTrue(activity.flipper.isFlipping());
		// 6.1 s of looper time moves the flipper one image on, from Werkplaats to Balie. After the
		// second click stops it, another 6.1 s leave it there.
		later(6100);
		assertEquals("Balie", caption.getText().toString());
		play.performClick();
		assertFalse(activity.flipper.isFlipping());
		later(6100);
		assertEquals("Balie", caption.getText().toString());

		View image = activity.flipper.getCurrentView();
		assertEquals(1f, zoom(image), 0.001f);
		// Two taps with no pause between them zoom to 2. After the 350 ms pause, another double
		// tap returns to 1.
		tap(image);
		tap(image);
		assertEquals(2f, zoom(image), 0.001f);
		pause(350);
		tap(image);
		tap(image);
		assertEquals(1f, zoom(image), 0.001f);
	}

	@Test
	public void aCachedImageIsNotDownloadedAgainAndShowsNoSpinner() {
		// With storage mounted, the first activity's download is kept. The second activity,
		// opening the same index, is expected to read that copy instead of downloading again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(ImageShowActivity.class, viewerIntent(0)).setup();
		later(0);
		assertEquals(1, downloads("showroom.png"));

		ImageShowActivity again = Robolectric.buildActivity(ImageShowActivity.class, viewerIntent(0)).setup().get();
		later(0);
		assertEquals(1, downloads("showroom.png"));
		assertEquals(View.INVISIBLE, again.findViewById(ViewIds.progressBar).getVisibility());

		// from an image still downloading back to the cached one
		pause(550);
		// Werkplaats has no cached copy, and later is never called, so its download stays queued.
		// The spinner shows until the viewer returns to the cached image.
		again.findViewById(ViewIds.nextButton).performClick();
		assertEquals(View.VISIBLE, again.findViewById(ViewIds.progressBar).getVisibility());
		pause(550);
		again.findViewById(ViewIds.previousButton).performClick();
		assertEquals(View.INVISIBLE, again.findViewById(ViewIds.progressBar).getVisibility());
	}

	@Test
	public void aPauseKeepsTheImageAndEachGestureGoesOnFromTheZoomShown() {
		ActivityController<ImageShowActivity> controller = Robolectric.buildActivity(ImageShowActivity.class, viewerIntent(0)).setup();
		later(0);
		// No later call follows, so the 320-pixel drawable checked next must be the one loaded
		// before the pause.
		controller.pause().resume();
		View image = controller.get().flipper.getCurrentView();
		assertEquals(320, ((ImageShowView) image).getDrawable().getIntrinsicWidth());

		// the 320x240 image fits the 320x470 view at zoom 1
		pinch(image, 100, 140, 180);
		assertEquals(1.8f, zoom(image), 0.001f);
		// in to 1.62, to the left edge, then a little to the left
		pinch(image, 100, 90);
		// The drag 150 pixels to the right is expected to stop at the edge, where MTRANS_X is 0.
		// The drag 10 pixels to the left then gives -10.
		drag(image, 100, 250);
		drag(image, 200, 190);
		assertEquals(-10f, at(image, Matrix.MTRANS_X), 0.01f);
		pause(350);
		tap(image);
		tap(image);
		// After the pinches and drags, the double tap still lands on exactly 2.
		assertEquals(2f, zoom(image), 0.001f);
		// a pinch in stays in place
		pinch(image, 100, 99);
		// The fingers close by 1 %, from 100 to 99 pixels, around the line y 235. The assertion
		// pins the vertical offset that this leaves.
		assertEquals(28.75f, at(image, Matrix.MTRANS_Y), 0.01f);
	}
}

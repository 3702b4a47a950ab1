/*
 * Tests of the gallery unit, unit 6. Its grid shows one thumbnail per image from the content
 * server, and a tap starts ImageShowActivity at the tapped image with the whole image list. The
 * touch helper sends raw touch events, because the tap is checked from a down followed by an up on
 * a cell. The second test makes one thumbnail fail and checks, by pixel colour, that each
 * remaining bitmap stays in its own cell.
 */
package nl.obbetix.nva.unit.units;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import nl.obbetix.graphics.photoviewer.ImageShowActivity;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class GraphicsUnitTest extends StandInTest {
	/**
	 * This sends a single-pointer event at (5, 5) inside the view, with the same down time and
	 * event time; a tap needs both a DOWN and an UP sent through here.
	 */
	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void thumbnailsAppearAndATapOpensTheViewerAtThatImage() throws Exception {
		ObbeTix app = Screen.start();
		GridView grid = (GridView) Screen.open(app, 6).getChildAt(0);
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i);
			assertEquals(View.VISIBLE, thumbnail.getVisibility());
			// Every cell must hold a decoded bitmap of the served thumbnail width, 80, not just be
			// visible.
			assertEquals(80, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}

		// A tap on cell 1 must arrive as galleryindex 1, so the viewer opens at the image that was
		// tapped.
		touch(grid.getChildAt(1), MotionEvent.ACTION_DOWN);
		touch(grid.getChildAt(1), MotionEvent.ACTION_UP);
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("galleryindex", -1));
		// Each entry in the serialized list is itself a list of title, file name and full-size
		// URL. The grid loads from the thumbs folder, but the viewer gets the full-size image.
		ArrayList images = (ArrayList) viewer.getBundleExtra("bundleimages").getSerializable("imagesurllist");
		assertEquals(3, images.size());
		assertEquals(Arrays.asList("Werkplaats", "werkplaats.png", "http://cms.example/cms/applications/obbetix/images/werkplaats.png"), images.get(1));
	}

	@Test
	public void aMissingThumbnailStaysHiddenAndTheOthersShowInTheirOwnPlaces() throws Exception {
		// The entry is a full path rather than a host, so only this one thumbnail fails while the
		// other images still load.
		ContentServer.down.add("cms.example/cms/applications/obbetix/images/thumbs/werkplaats.png");
		try {
			ObbeTix app = Screen.start();
			GridView grid = (GridView) Screen.open(app, 6).getChildAt(0);
			// The failed cell keeps its place but stays invisible, so the grid still has three
			// cells and the others do not move up.
			assertEquals(View.INVISIBLE, grid.getChildAt(1).getVisibility());
			// showroom is green, balie orange
			assertEquals(0xFF2E7D32, ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0));
			assertEquals(0xFFEF6C00, ((BitmapDrawable) ((ImageView) grid.getChildAt(2)).getDrawable()).getBitmap().getPixel(0, 0));
		} finally {
			ContentServer.down.clear();
		}
	}
}

/*
 * Tests of the video unit, unit 7. Its list shows a title and a thumbnail in each row, and an item
 * click starts VideoViewerActivity with the video URL in "videourl". The second test makes the
 * first row's thumbnail fail and checks that the next row still shows its own image.
 */
package nl.obbetix.nva.unit.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import nl.obbetix.cb.graphics.videoviewer.VideoViewerActivity;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class VideoUnitTest extends StandInTest {
	@Test
	public void rowsShowTitleAndThumbnailAndATapPlaysTheVideo() throws Exception {
		ObbeTix app = Screen.start();
		ListView list = (ListView) Screen.open(app, 7).getChildAt(0);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("Nieuwe modellen", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
		// A bitmap of width 96 proves the row's thumbnail was actually decoded.
		assertEquals(96, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.videoPreview)).getDrawable()).getBitmap().getWidth());

		// This calls the list's item-click listener directly with position 1 and id 1, the second
		// video.
		list.performItemClick(row, 1, 1);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoViewerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://cms.example/cms/applications/obbetix/videos/modellen.mp4", player.getStringExtra("videourl"));
	}

	@Test
	public void aRowWhoseThumbnailIsMissingShowsNoneAndTheNextRowItsOwn() throws Exception {
		// Only the first row's thumbnail path is refused, so the second row's thumbnail must still
		// arrive.
		ContentServer.down.add("cms.example/cms/applications/obbetix/videos/thumbs/rondleiding.jpg");
		try {
			ObbeTix app = Screen.start();
			ListView list = (ListView) Screen.open(app, 7).getChildAt(0);
			// The failed row still has a BitmapDrawable, but with no bitmap, so it shows nothing
			// rather than another row's image.
			assertNull(((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.videoPreview)).getDrawable()).getBitmap());
			// modellen is green
			assertEquals(0xFF2E7D32, ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.videoPreview)).getDrawable()).getBitmap().getPixel(0, 0));
		} finally {
			ContentServer.down.clear();
		}
	}
}

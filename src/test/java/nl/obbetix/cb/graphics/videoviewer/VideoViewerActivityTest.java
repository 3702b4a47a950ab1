/*
 * Checks that VideoViewerActivity plays the URL from the "videourl" extra in its videoview,
 * starting it right away, and that both the completion listener and the error listener finish the
 * activity. play builds a fresh activity with that extra, and video returns the shadow of its
 * VideoView.
 */
package nl.obbetix.cb.graphics.videoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import nl.obbetix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerActivityTest {
	private static VideoViewerActivity play() {
		Intent intent = new Intent().putExtra("videourl", "http://cms.example/cms/applications/obbetix/videos/modellen.mp4");
		return Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
	}

	private static ShadowVideoView video(VideoViewerActivity viewer) {
		return shadowOf((VideoView) viewer.findViewById(R.id.videoview));
	}

	@Test
	public void playsTheUrlAndClosesAtTheEndOrOnError() {
		VideoViewerActivity viewer = play();
		assertEquals("http://cms.example/cms/applications/obbetix/videos/modellen.mp4", video(viewer).getVideoURIString());
		assertEquals(ShadowVideoView.START, video(viewer).getCurrentVideoState());
		video(viewer).getOnCompletionListener().onCompletion(null);
		assertTrue(viewer.isFinishing());

		// A new activity is needed because the first one is already finishing.
		viewer = play();
		// The error arguments only serve to call the listener; the test checks that it returns
		// true, meaning the error is handled, and that the activity finishes.
		assertTrue(video(viewer).getOnErrorListener().onError(null, 1, 0));
		assertTrue(viewer.isFinishing());
	}
}

/*
 * Closes the video viewer as soon as playback reaches the end, by finishing the activity it was
 * given.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoViewerActivity activity;

	VideoCompletionListener(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.activity.finish();
	}
}

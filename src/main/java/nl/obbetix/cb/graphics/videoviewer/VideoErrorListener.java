/*
 * Closes the video viewer on any playback error; returning true marks the error as handled, so the
 * player does not also report completion.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoViewerActivity activity;

	VideoErrorListener(VideoViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		activity.finish();
		return true;
	}
}

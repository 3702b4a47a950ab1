/*
 * Shows a full-screen video player. onCreate inflates the layout, attaches a media controller and
 * the completion and error listeners, then plays the address passed in the intent extra
 * "videourl". The activity closes itself when playback ends or fails, through the two listener
 * classes.
 */
package nl.obbetix.cb.graphics.videoviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import nl.obbetix.main.R;

public class VideoViewerActivity extends Activity {
	private MediaController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("debugvideo", "new video viewer");
		this.setContentView(R.layout.base_video_layout);

		VideoView videoView = (VideoView) this.findViewById(R.id.videoview);

		controller = new MediaController(this);

		// Keeps the display awake while the view is shown, so the screen timeout does not
		// interrupt a long video.
		videoView.setKeepScreenOn(true);
		videoView.setMediaController(controller);
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));

		Uri video = Uri.parse(this.getIntent().getStringExtra("videourl"));
		videoView.setVideoURI(video);
		Log.d("videoviewer", "started " + video.toString());
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

/*
 * Turns a tapped list row into an entry of the VideoUnit's items and opens VideoViewerActivity
 * with that item's URL as the "videourl" extra.
 */
package nl.obbetix.nva.unit.units;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.cb.graphics.video.VideoItem;
import nl.obbetix.cb.graphics.videoviewer.VideoViewerActivity;

/**
 * Plays the tapped video full screen.
 */
final class VideoClickListener implements AdapterView.OnItemClickListener {
	final VideoUnit unit;

	VideoClickListener(VideoUnit unit) {
		this.unit = unit;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent video = new Intent(unit.app, VideoViewerActivity.class);
		// The row position indexes items directly, so the list's rows must be in the same order as
		// items.
		video.putExtra("videourl", ((VideoItem) unit.items.get(position)).getUrl());
		unit.app.startActivity(video);
	}
}

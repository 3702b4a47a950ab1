/*
 * The constructor turns each VideoEntry into a VideoItem with its title, trimmed URL and derived
 * thumbnail URL. createContent makes an empty ListView that carries the page's layoutId.
 * onLoadStart looks that list up again and hands it, with items and a thumbnails list, to
 * ThumbnailLoadTask. createContent's list must therefore be attached before onLoadStart runs, or
 * findViewById returns null.
 */
package nl.obbetix.nva.unit.units;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import nl.obbetix.cb.graphics.video.ThumbnailLoadTask;
import nl.obbetix.cb.graphics.video.VideoItem;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.xml.unit.VideosUnit;
import nl.obbetix.nva.unit.UnitPage;
import nl.obbetix.nva.xml.unit.item.VideoEntry;

/**
 * Video page: a list of the unit's videos with their thumbnails; a tap plays the video.
 */
public final class VideoUnit extends UnitPage {
	/**
	 * VideoItem objects in video order; VideoClickListener reads it by row position.
	 */
	final ArrayList items = new ArrayList();
	/**
	 * Handed to ThumbnailLoadTask together with items.
	 */
	private ArrayList thumbnails = new ArrayList();

	public VideoUnit(ObbeTix app, int index) {
		super(app, index, "video");
		setPadding(0, 0, 0, 0);
		// For video ".../tour.mp4" the thumbnail url becomes base_url + application_url +
		// application_url_name + "/videos/thumbs/tour.jpg".
		String thumbnailBaseUrl = app.getString(R.string.base_url) + app.getString(R.string.application_url)
				+ app.getString(R.string.application_url_name) + "/videos/";
		for (Object o : ((VideosUnit) getUnit()).getVideos()) {
			VideoEntry entry = (VideoEntry) o;
			String url = entry.getUrl().trim();
			// Example: ".../clip.v2.mp4" gives "clip.v2.mp4" after the last slash, and the regex
			// drops only the final dot and what follows, leaving "clip.v2". A name without a dot
			// is kept whole. A URL without a slash is used whole, because lastIndexOf gives -1 and
			// adding 1 gives 0.
			String fileName = url.substring(url.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
			VideoItem item = new VideoItem();
			item.setTitle(entry.getTitle());
			item.setUrl(url);
			item.setThumbnailUrl(thumbnailBaseUrl + "thumbs/" + fileName + ".jpg");
			items.add(item);
		}
	}

	@Override
	protected final View createContent() {
		ListView list = new ListView(app);
		// onLoadStart finds this list again through layoutId.
		list.setId(layoutId);
		list.setOnItemClickListener(new VideoClickListener(this));
		return list;
	}

	@Override
	protected final void onLoadStart() {
		new ThumbnailLoadTask(app, items, thumbnails, (ListView) app.findViewById(layoutId)).execute();
		hideLoader();
	}
}

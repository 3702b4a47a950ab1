/*
 * Builds the rows of the video list from a list of VideoItem and a list of thumbnails filled by
 * ThumbnailLoadTask, matched by position. A resource flag chooses between two row layouts, each
 * with its own view ids for the title and the image. The new layout also has a date field. Each
 * row is tagged with its position.
 */
package nl.obbetix.cb.graphics.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;

public final class VideoListAdapter extends BaseAdapter {
    
	private ObbeTix obbeTix;
	private ArrayList items;
	private ArrayList thumbnails;

	public VideoListAdapter(final ObbeTix obbeTix, ArrayList videoItems, ArrayList thumbnails) {
		items = videoItems;
		this.obbeTix = obbeTix;
		this.thumbnails = thumbnails;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		View v = null;

		VideoItem item = (VideoItem) items.get(i);
		// Read on each call and used both to inflate a row and to look up its ids, so the two
		// steps agree within one call.
		Boolean newview = Boolean.parseBoolean(obbeTix.getBaseContext().getString(R.bool.activate_videounit_new));
		
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) obbeTix.getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			
			if (!newview) {
				v = layoutInflater.inflate(R.layout.base_video_list_item, viewgroup, false);
			} else {
				v = layoutInflater.inflate(R.layout.base_video_list_item_new, viewgroup, false);
			}
			
		} else {
			// A recycled view is kept as it is, and only its contents are set again.
			v = view;
		}
		
		if (!newview) {
			TextView textView = (TextView) v.findViewById(R.id.videoTitle);
			textView.setText(item.getTitle());
			
			ImageView imageView = (ImageView) v.findViewById(R.id.videoPreview);
			// thumbnails holds one bitmap per item, null where it is missing; it stops short only
			// when memory ran out, and rows past its end show none.
			if (i < thumbnails.size()) {
				imageView.setImageBitmap((Bitmap) thumbnails.get(i));
			} else {
				imageView.setImageBitmap(null);
			}
		} else {
			TextView textView = (TextView) v.findViewById(R.id.video_title);
			textView.setText(item.getTitle());
			
			TextView dateTV = (TextView) v.findViewById(R.id.video_date);
			dateTV.setText("21 december 2012");
			
			ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
			// Same bounds check as the old layout: rows past the end of thumbnails get no image.
			if (i < thumbnails.size()) {
				imageView.setImageBitmap((Bitmap) thumbnails.get(i));
			} else {
				imageView.setImageBitmap(null);
			}
		}
		
		// The tag records the row's position in items.
		v.setTag(Integer.valueOf(i));
		return v;
	}
}

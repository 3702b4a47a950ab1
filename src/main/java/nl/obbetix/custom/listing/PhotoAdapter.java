/*
 * Adapts a list of photo entries whose images load in the background. setItems must be called
 * before the list asks for rows. It fills a URL map with null values, passes the map to a new
 * ImageLoadTask and starts the task. Each finished download triggers notifyDataSetChanged through
 * PhotoRefreshHandler. getView shows the cached bitmap for the row's URL, or clears the image
 * while the bitmap is still missing.
 */
package nl.obbetix.custom.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class PhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private PhotoViewHolder holder;
	private ArrayList items;
	private ImageLoadTask imageTask;
	private HashMap bitmapCache;

	public PhotoAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the task started by the last setItems call, or null before the first call.
	 */
	public final ImageLoadTask getImageTask() {
		return imageTask;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
		// A new map for each call; a task started by an earlier call keeps filling its own map,
		// not this one.
		this.bitmapCache = new HashMap();
		for (int i = 0; i < items.size(); i++) {
			if (items != null) {
				// Entries that share a URL become one key, so each URL is downloaded once.
				this.bitmapCache.put(((PhotoEntry) items.get(i)).getUrl(),
						null);
			}
		}

		PhotoRefreshHandler handler = new PhotoRefreshHandler(this);
		this.imageTask = new ImageLoadTask(handler, this.bitmapCache);
		this.imageTask.execute();

	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Recycled rows keep their holder in the tag, so child views are looked up only when a row
		// is first inflated.
		if (view == null) {
			view = this.inflater.inflate(LayoutIds.photoItem, parent, false);
			this.holder = new PhotoViewHolder();
			this.holder.image = (ImageView) view.findViewById(ViewIds.photoImage);
			this.holder.progress = (ProgressBar) view.findViewById(ViewIds.photoProgress);
			view.setTag(this.holder);
		}

		else {
			this.holder = (PhotoViewHolder) view.getTag();
		}

		// if image is loaded display the image
		if (this.bitmapCache.get(((PhotoEntry) this.items.get(position))
				.getUrl()) != null) {
			this.holder.image.setImageBitmap((Bitmap) this.bitmapCache
					.get(((PhotoEntry) this.items.get(position)).getUrl()));
		}
		else {
			// Clearing is needed for recycled rows, which would otherwise keep showing the
			// previous row's photo.
			this.holder.image.setImageDrawable(null);
		}
		return view;
	}
}

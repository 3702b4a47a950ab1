/*
 * Downloads each video item's thumbnail in the background into the thumbnails list passed in. When
 * the work is done, it installs a VideoListAdapter on the list view with the items and those
 * thumbnails. The list is filled in place and shared with the adapter, which reads it by item
 * index. Nothing is shown until the loop ends.
 */
package nl.obbetix.cb.graphics.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import nl.obbetix.main.ObbeTix;

public final class ThumbnailLoadTask extends AsyncTask {
    
	private ObbeTix obbeTix;
	private ListView listView;
	private ArrayList items;
	private ArrayList thumbnails = new ArrayList();

	public ThumbnailLoadTask(final ObbeTix obbeTix, ArrayList videoItems, ArrayList thumbnails, ListView listView) {
		items = videoItems;
		// Replaces the empty list from the field initializer, so results land in the caller's
		// list.
		this.thumbnails = thumbnails;
		this.listView = listView;
		this.obbeTix = obbeTix;
	}

	private Void fetchThumbnails() {
		for (int i = 0; i < items.size(); i++) {
			VideoItem videoItem = (VideoItem) items.get(i);
			String url = videoItem.getThumbnailUrl();
			Bitmap bitmap = null;
			int attempt = 0;
			
			do { 
				// Checked at the top of each pass: a decoded bitmap is published and ends the
				// loop, and so do 5 failed attempts. Each null decode sleeps 2 seconds before the
				// next try.
				if (attempt >= 5 || bitmap != null) {
					if (bitmap != null) {
						publishProgress(new Integer[]{i});
					}
					break;
				}
				try {
					Log.d("videoviewer", "url " + url);
					BitmapFactory.Options bo = new BitmapFactory.Options();
					bo.inPurgeable = true;
					 
					bitmap = BitmapFactory.decodeStream((new URL(url)).openConnection().getInputStream(),null, bo);
					if (bitmap == null) {
						attempt++;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException exc) {
							exc.printStackTrace();
						}
					}
					
				} catch (MalformedURLException excurl) {
		        	excurl.printStackTrace();
		        	Log.d("imageshow", "fetching failed " + excurl.getMessage());
		        	// A URL or network error gives up on this item at once and leaves its entry
		        	// null.
		        	break;
				} catch (IOException exc) {
		        	exc.printStackTrace();
		        	Log.d("imageshow", "fetching failed " + exc.getMessage());
		        	break;
				} catch (OutOfMemoryError exc) {
					// Out of memory stops loading the remaining thumbnails
					Log.d("ObbeTix", "fetching image error: " + exc.getMessage());
                    return null;
				}
			} while (true);
			// One entry per item, null where its thumbnail is missing, so each row finds its own.
			thumbnails.add(bitmap);
		}

		return null;
	}

	protected final Object doInBackground(Object... params) {
		return fetchThumbnails();
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Also runs after an out-of-memory stop, and then thumbnails is shorter than items.
	 */
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		VideoListAdapter vla = new VideoListAdapter(obbeTix, items, thumbnails);
		listView.setAdapter(vla);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

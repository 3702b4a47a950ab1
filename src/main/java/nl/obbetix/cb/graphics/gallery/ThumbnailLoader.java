/*
 * Downloads thumbnails in the background and shows each one in the image view with the same index
 * as its URL. The background work walks the URL list, appends each decoded bitmap to bitmaps and
 * reports it through publishProgress. onProgressUpdate then sets that bitmap on the UI thread.
 * Failed thumbnails are skipped, so bitmaps can be shorter than urls.
 */
package nl.obbetix.cb.graphics.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class ThumbnailLoader extends AsyncTask {
	private ArrayList urls;
	private ArrayList imageViews;
	private ArrayList bitmaps = new ArrayList();

	public ThumbnailLoader(ArrayList urlList, ArrayList imageViews) {
		urls = urlList;
		this.imageViews = imageViews;
	}

	private Void fetchThumbnails() {
		for (int i = 0; i < urls.size(); i++) {
			String url = (String) urls.get(i);
			 
			try {
				int attempt = 0;
				Bitmap thumbnail = null;
				
				// Allows up to 5 decode attempts, 2 seconds apart, while the stream decodes to
				// null. For example, a URL that never yields a bitmap costs 5 sleeps, about 10
				// seconds, before it is dropped.
				while (attempt < 5 && thumbnail == null) {
					BitmapFactory.Options bo = new BitmapFactory.Options();
					bo.inPurgeable = true;
					bo.inInputShareable = true;
					bo.inScaled = false;

					thumbnail = BitmapFactory.decodeStream(
							(new URL(url)).openConnection().getInputStream(),
							null, bo);
					if (thumbnail == null) {
						attempt++;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException exc) {
							exc.printStackTrace();
						}
					}
				}
				if (thumbnail != null) {
					bitmaps.add(thumbnail);
					// Progress carries the URL index and the index in bitmaps, which skips missing
					// thumbnails.
					publishProgress(new Integer[]{i, bitmaps.size() - 1});
				}
			} catch (MalformedURLException exc) {
				// An exception ends the retries for this URL only, and the loop goes on to the
				// next one.
				exc.printStackTrace();
				Log.d("imageshow", "fetching failed " + exc.getMessage());
			} catch (IOException exc) {
				exc.printStackTrace();
				Log.d("imageshow", "fetching failed " + exc.getMessage());
			} catch (OutOfMemoryError exc) {
                // Running out of memory also skips only this URL, and the collector is asked to
                // run before the next download.
                Log.d("ObbeTix", "fetching image error: " + exc.getMessage());
                System.gc();
			}
		}
		return null;
	}

	protected final Object doInBackground(Object... params) {
		return fetchThumbnails();
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	protected final void onProgressUpdate(Object... values) {
		Integer[] ints = (Integer[]) values;
		
		super.onProgressUpdate(ints);
		ImageView imageView = (ImageView) imageViews.get(ints[0]);

		if (imageView != null) {
			// Removes any background and makes the view visible before the thumbnail is set.
			imageView.setBackgroundDrawable(null);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(null);
			imageView.setImageBitmap((Bitmap) bitmaps.get(ints[1]));
		}
	}
}

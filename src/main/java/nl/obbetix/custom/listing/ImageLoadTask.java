/*
 * Downloads images in the background and fills a shared map of URL to bitmap in place. The caller
 * puts each image URL in the map with a null value and executes the task. For each key, the task
 * fetches and decodes the image, stores the bitmap under that key and publishes progress, which
 * sends message 1 to the given handler on the UI thread so an adapter can redraw. stop or
 * cancellation ends the retry loop; the remaining URLs are still visited, but no request is made
 * for them.
 */
package nl.obbetix.custom.listing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoadTask extends AsyncTask {
	private HashMap bitmaps;
	private Handler handler;
	/**
	 * Volatile because stop and onCancelled set it from another thread while loadImages reads it
	 * on the worker thread.
	 */
	private volatile boolean stopRequested = false;

	public ImageLoadTask(Handler handler, HashMap bitmaps) {
		this.bitmaps = bitmaps;
		this.handler = handler;
	}

	public final void stop() {
		this.stopRequested = true;
	}

	private Void loadImages() {
		Iterator iterator = this.bitmaps.keySet().iterator();
		while (iterator.hasNext()) {
			String imageUrl = (String) iterator.next();
			int tries = 0;
			WeakReference image = null;
			Bitmap bitmap = null;
			try {
				// up to five attempts per image, pausing after each failed one
				while (tries < 5 && bitmap == null && !this.isCancelled()
						&& !this.stopRequested) {
					Log.d("thread", "was cancelled" + this.isCancelled());
					HttpGet request = new HttpGet(imageUrl);
					HttpEntity entity;
					entity = new DefaultHttpClient().execute(request).getEntity();
					HttpEntity httpEntity = new BufferedHttpEntity(entity);
					InputStream inputStream = httpEntity.getContent();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Lets the system reclaim the decoded pixel memory when memory is short and
					// decode again from the shared input.
					options.inPurgeable = true;
					options.inInputShareable = true;
					bitmap = BitmapFactory.decodeStream(inputStream, null,
							options);
					image = new WeakReference(bitmap);
					// A null decode result counts as a failed try; for example, three null decodes
					// cost three 500 ms pauses before the fourth request.
					if (image.get() == null) {
						tries++;
						try {
							Thread.sleep(500);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (this.isCancelled()) {
					Log.d("thread", "was cancelled" + this.isCancelled());
				}
				if (image != null && image.get() != null) {
					// Writing to an existing key leaves the map's key set unchanged, so the
					// iterator stays valid.
					this.bitmaps.put(imageUrl, image.get());
					this.publishProgress();
				}
				else {
					// Progress is published even when all tries failed, so the UI refreshes once
					// for each URL that reached this point.
					this.publishProgress();
				}
			}
			catch (MalformedURLException e) {
				// A request or stream exception leaves the retry loop at once, skipping this URL
				// without publishing progress.
				Log.d("imageshow", "fetching failed " + e.getMessage());
			}
			catch (IOException e) {
				Log.d("imageshow", "fetching failed " + e.getMessage());
			}
			catch (OutOfMemoryError e) {
				// An out-of-memory error while decoding is caught for each image, so one oversized
				// image skips only its own URL.
				Log.d("ObbeTix", "fetching image error: " + e.getMessage());
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadImages();
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		super.onProgressUpdate(progress);
		if (this.handler != null) {
			Message msg = new Message();
			// Code 1 is the only code the refresh handlers react to.
			msg.what = 1;
			msg.setTarget(this.handler);
			msg.sendToTarget();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onCancelled() {
		this.stopRequested = true;
	}
}

package nl.obbetix.graphics.photoviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * An Async Task for downloading images from full sized urls
 */
public final class ImageLoadTask extends AsyncTask {

	/** The view. */
	// the view that displays the downloaded image
	private ImageShowView view;
	
	/** The activity. */
	// the activity triggering the task
	private ImageShowActivity activity;
	
	/** The flipper. */
	// the flipper that calls this asyncTask
	private ImageShowFlipper flipper;

	/**
	 * Instantiates a new image load task.
	 *
	 * @param view the view
	 * @param activity the activity
	 */
	public ImageLoadTask(ImageShowView view, ImageShowActivity activity) {
		// Recycles the view's bitmap right away, on the caller's thread, before the task starts.
		this.view = view;
		this.view.recycleBitmap();
		this.activity = activity;
		flipper = this.activity.getFlipper();
	}

	
	/**
	 * Fetch bitmap.
	 *
	 * @param link the link
	 * @return the bitmap
	 */
	private Bitmap fetchBitmap(final String... link) {
		Bitmap returnBitmap = null;
		try {
		    String imgurl = link[0];
		    String filename = link[1];

		    int retries = 0;
			// Up to 5 attempts, with a 2 s pause after each failed decode, so up to 10 s of
			// sleeping. An IOException ends all attempts, because it is caught outside the loop.
			while (retries< 5 && returnBitmap == null) {
				Log.d("imageshow", "fetching " + filename + " " + imgurl + " retry:" + retries);
				final org.apache.http.client.methods.HttpGet requestImg = new org.apache.http.client.methods.HttpGet(link[0]);
				final DefaultHttpClient httpClient = new DefaultHttpClient();
				final HttpEntity imgEntity = httpClient.execute(requestImg).getEntity();
				final BufferedHttpEntity httpEntImg = new BufferedHttpEntity(imgEntity);
				final InputStream inputStream = httpEntImg.getContent();
				final BitmapFactory.Options op = new BitmapFactory.Options();
				// Lets the decoder free and re-decode the pixel data under memory pressure.
				op.inPurgeable = true;
				op.inInputShareable = true;
				// decode the stream into a bitmap
				returnBitmap = BitmapFactory.decodeStream(inputStream, null, op);
				// if after decoding attempt it is still null wait for 2 seconds then try again
				if (returnBitmap == null) {
					retries++;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
			// cache the bitmap once it has been downloaded
			if (returnBitmap != null) {

				// Cached under the file name on the background thread, before onPostExecute shows
				// the image.
				flipper.getImageCache().putBitmap(filename, returnBitmap);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.d("imageshow", "fetching failed " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("imageshow", "fetching failed " + e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.d("ObbeTix", "fetching image error: " + e.getMessage());
			System.gc();
		}

		return returnBitmap;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(final Object... params) {

		// The cast works because the flipper passes a String[], which becomes the varargs array
		// itself.
		return fetchBitmap((String[]) params);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected final void onCancelled() {
		// the cancellation trigger should reach here 
		super.onCancelled();
		// onPostExecute is not called after cancellation, so the progress bar is not hidden here.
		view.resetMatrix();

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(Result)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap resultBitmap = (Bitmap) result;
		// if download suceeded
		if (resultBitmap != null) {
			
			// once it is downloaded, fit the image to screen
			view.setImageBitmap(resultBitmap);
			view.fitToView();
		}
		//  if download failed
		else {
			view.resetMatrix();
		}
		// remove pbar
		activity.setProgressVisible(false);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts.
		activity.setProgressVisible(true);

	}
}

/*
 * Downloads the grid's thumbnail images in the background into the map the adapter reads, whose
 * keys are thumbnail URLs and whose values start as null. After each URL it publishes progress,
 * which on the UI thread posts a what-1 message to the handler, so the grid redraws with whatever
 * is cached so far.
 */
package nl.obbetix.nva.unit.units.Pdf;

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
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;

public final class ThumbnailLoadTask extends AsyncTask {
    private Handler handler;
    private HashMap cache;
    
    public ThumbnailLoadTask(Handler handler, HashMap cache) {
		this.cache = cache;
		this.handler = handler;
    }
    
    
	@Override
	protected final Object doInBackground(Object... params) {

		return this.fetchImages();
	}
 
 
	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
 
 
	@Override
	protected final void onPostExecute(Object result) {
		
	}
 
 
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
 
 
	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		
		if(handler != null) {
			Message msg = new Message();
	        msg.what = 1;
	        msg.setTarget(handler);
           	msg.sendToTarget();
		}
	}
	
	/**
	 * fetches images and stores them in the map
	 * @return always null
	 */
	private Bitmap fetchImages() {
        // Storing a bitmap only replaces the value of an existing key, so filling the map while
        // iterating this key set adds or removes no keys.
        Set<String> keys = cache.keySet();
        
		for (String url: keys) {
			int i = 0;
			Bitmap image = null;
			WeakReference bmRef = null;
			
	        try {
	        	// Each URL gets at most five attempts, with a 2000 ms pause after each one that
	        	// decodes nothing, so a broken image adds about 10 seconds of waiting.
	        	while(i<5 && image == null) {
	        		org.apache.http.client.methods.HttpGet httpRequest = new org.apache.http.client.methods.HttpGet(url);
					HttpEntity entity = new org.apache.http.impl.client.DefaultHttpClient().execute(httpRequest).getEntity();
					BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			    	InputStream imageStream = bufferedEntity.getContent();
			    	
					BitmapFactory.Options opts = new BitmapFactory.Options();
			    	opts.inPurgeable = true;
					opts.inInputShareable = true;
					
					image = BitmapFactory.decodeStream(imageStream, null, opts);
					
					bmRef = new WeakReference(image);
					
					if(bmRef.get() == null) {
						//try again
						i++;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
	        	}
		    	
		    	// A URL whose attempts all failed keeps its null value, so the grid keeps showing
		    	// the placeholder image.
		    	if(bmRef.get() != null) {
		    		//add to cache
		    		cache.put(url, bmRef.get());
		    	}
		    	
		    	super.publishProgress(new Integer[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.d("imageshow","fetching failed "+e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("imageshow","fetching failed "+e.getMessage());
			} catch (OutOfMemoryError e) {
				// Running out of memory ends the whole loop, so every later URL keeps its
				// placeholder, while an IOException skips only the current URL.
				Log.d("ObbeTix","fetching image error: "+e.getMessage());
				System.gc();
				break; //break because of out of memory
			}
		}
		return null;
	}

}

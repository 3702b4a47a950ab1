/*
 * Turns drawable resources and bitmaps into PNG files in the app's cache folder, and fetches
 * bitmaps from URLs. saveToFile and saveDrawable pick the folder and decode the resource, then
 * hand the bitmap to saveBitmap, which does the writing. loadBitmap reads a URL's stream straight
 * into a Bitmap. Failures are logged and reported as a null result rather than thrown.
 */
package nl.obbetix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Writes drawables and bitmaps to files (for attachments), and downloads bitmaps.
 */
public final class BitmapLoader {

	/**
	 * Writes the drawable to NAME.png in the app's external cache (the internal cache when there is
	 * no external storage), so that other apps can read it. Returns the file's path, or null when
	 * it could not be written.
	 */
	public static String saveToFile(Context context, String name, int resId) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return saveBitmap(BitmapFactory.decodeResource(context.getResources(), resId), new File(dir, name + ".png"));
	}

	/**
	 * Same as saveToFile, under a second name.
	 */
	public static String saveDrawable(Context context, String name, int resId) {
		return saveToFile(context, name, resId);
	}

	/**
	 * Writes the bitmap as PNG. Returns the file's path, or null when it could not be written.
	 */
	public static String saveBitmap(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.d("BitmapLoader", "saveBitmap " + e, e);
			return null;
		}
	}

	/**
	 * Downloads and decodes the image; null when that fails. Blocks, so call it off the UI thread.
	 */
	public static Bitmap loadBitmap(String url) {
		try {
			// decodeStream also returns null when the bytes are not an image, and that null is
			// returned without a log line.
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.d("BitmapLoader", "loadBitmap " + e, e);
			return null;
		}
	}
}

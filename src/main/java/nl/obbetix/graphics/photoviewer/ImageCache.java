package nl.obbetix.graphics.photoviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** A local image cache on disk. */
public final class ImageCache {

	/** The storage state. */
	private static byte storageState = 0;
	
	/** The activity. */
	private ImageShowActivity activity;

	/**
	 * Instantiates a new image cache.
	 *
	 * @param activity the activity
	 */
	public ImageCache(ImageShowActivity activity) {
		super();
		this.activity = activity;
		updateStorageState();
	}

	/**
	 * Update storage state.
	 */
	private static void updateStorageState() {
		// Codes: 1 means writable external storage, 2 read-only, 0 anything else.
		final String extStorageStatus = Environment.getExternalStorageState();

		// check if the external storage is available
		if (extStorageStatus.equals(Environment.MEDIA_MOUNTED)) {
			storageState = 1;
		} else if (extStorageStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			storageState = 2;
		} else {
			storageState = 0;
		}
	}

	/**
	 * Gets the cache size.
	 *
	 * @return the cache size
	 */
	private long getCacheSize() {
		// Sums, in bytes, the lengths of the files directly inside the internal cache directory.
		final File dir = activity.getCacheDir();
		long size = 0;

		for (File item : dir.listFiles()) {
			size += item.length();
		}

		return size;
	}

	/**
	 * Gets the free space mb.
	 *
	 * @return the free space mb
	 */
	private float getFreeSpaceMb() {
		updateStorageState();
		float freeSize;
		if (storageState != 0) {
            final StatFs stat = new StatFs(activity.getExternalCacheDir().getPath());
            final float blockSize = stat.getBlockSize();
            // Megabytes = available blocks * block size / 1048576. Example: 2560 blocks * 4096
            // bytes = 10 MB.
            freeSize = stat.getAvailableBlocks() * blockSize / (1024 * 1024);
        } else {
            freeSize = 0;
        }

		return freeSize;
	}

	
	/**
	 * Gets the bitmap.
	 *
	 * @param filename the filename
	 * @return the bitmap
	 */
	public final Bitmap getBitmap(String filename) {
		Bitmap bitmap = null;
		File file = null;
		File cacheDir;

		// String concatenation turns a null name into the file name "null".
		final String fileName = "" + (filename);

		// The external cache is read only when the state is 1. Otherwise the internal cache
		// directory is read.
		if (storageState == 1) {
			cacheDir = activity.getExternalCacheDir();
			Log.d("cachemanager", "sdcard available read");
		} else {
			cacheDir = activity.getCacheDir();
			Log.d("cachemanager", "sdcard not available read");
		}

		try {
			file = new File(cacheDir, fileName);
			Log.d("imageshow", "xm " + file.getPath());
			final FileInputStream fis = new FileInputStream(file);
			// A missing file is logged and null is returned, which makes the flipper download the
			// image.
			bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD());
			fis.close();
		} catch (FileNotFoundException e) {
			Log.d("imageshow", "cachemanager " + e.getMessage());
		} catch (IOException e) {
			Log.d("imageshow", "cachemanager " + e.getMessage());
		}

		if (file != null)
			Log.d("cachemanager", "cachemanger i read ok the file " + file.getPath());
		return bitmap;
	}

	/**
	 * Put bitmap.
	 *
	 * @param filename the filename
	 * @param bitmap the bitmap
	 */
	public final void putBitmap(String filename, Bitmap bitmap) {
		File file = null;
		File cacheDir;
		final String fileName = "" + (filename);

		// The directory choice follows the same rule as getBitmap, so writes and reads use the
		// same place.
		if (storageState == 1) {
			cacheDir = activity.getExternalCacheDir();
			Log.d("cachemanager", "sdcard available write");
		} else {
			cacheDir = activity.getCacheDir();
			Log.d("cachemanager", "sdcard not available write");
		}

		try {
			
			Log.d("imageshow", "freespace:" + getFreeSpaceMb());
			// if space is available to write to cache
			if (storageState == 1 && getFreeSpaceMb() > 5) {
				file = new File(cacheDir, fileName);
				final FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
			// if free space is low but the internal cache is still small
			else if (storageState == 1 && getCacheSize() < 2) {
				file = new File(cacheDir, fileName);
				final FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}

		} catch (FileNotFoundException e) {
			Log.d("imageshow", "cachemanager " + e.getMessage());
		} catch (IOException e) {
			Log.d("imageshow", "cachemanager " + e.getMessage());
		}
	}

}

/*
 * setImageUrl starts an ImageLoadTask, which later calls showImage on the UI thread. The scale
 * type sits in a field and is applied only at that moment, so the value set last before the
 * download finishes is the one used.
 */
package nl.obbetix.nva.functions;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An ImageView that downloads its image in the background and shows it, with the image scale
 * type, once it has arrived.
 */
public class SelfLoadingImageView extends ImageView {
	/**
	 * FIT_CENTER until setImageScaleType is called.
	 */
	private ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;

	public SelfLoadingImageView(Context context) {
		super(context);
	}

	public void setImageUrl(String url) {
		// Each call starts its own download; if two are in flight, the one that finishes last is
		// shown.
		new ImageLoadTask(this).execute(new String[] { url });
	}

	/**
	 * The scale type the image is shown with; it may be set after setImageUrl.
	 */
	public void setImageScaleType(ImageView.ScaleType scaleType) {
		this.imageScaleType = scaleType;
	}

	final void showImage(Bitmap bitmap) {
		setScaleType(imageScaleType);
		setImageBitmap(bitmap);
	}
}

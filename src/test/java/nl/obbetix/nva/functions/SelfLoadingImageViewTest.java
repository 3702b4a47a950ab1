package nl.obbetix.nva.functions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class SelfLoadingImageViewTest extends StandInTest {
	@Test
	public void showsTheStaticMapFromTheServer() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SelfLoadingImageView mapView = new SelfLoadingImageView(Robolectric.setupActivity(Activity.class));
		// as ContactUnit calls it
		mapView.setImageUrl("http://maps.google.com/maps/api/staticmap?center=52.372,4.89&zoom=13&size=640x55"
				+ "&markers=color:44abff%7C52.37,4.89&sensor=false");
		mapView.setImageScaleType(ImageView.ScaleType.CENTER);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap map = ((BitmapDrawable) mapView.getDrawable()).getBitmap();
		assertEquals(640, map.getWidth());
		assertEquals(0xff8fb98a, map.getPixel(600, 50));
		assertEquals(ImageView.ScaleType.CENTER, mapView.getScaleType());
	}
}

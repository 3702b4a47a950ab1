package nl.obbetix.nva.unit.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class HomeUnitTest extends StandInTest {
	@Test
	public void homePageShowsTheImageFromTheServer() throws Exception {
		ObbeTix app = Screen.start();
		ViewGroup page = (ViewGroup) ((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(0);
		Bitmap image = ((BitmapDrawable) ((ImageView) page.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(320, image.getWidth());
		assertEquals(200, image.getHeight());
		boolean fetched = false;
		for (ContentServer.Request request : ContentServer.requests) {
			fetched |= request.path.equals("/cms/applications/obbetix/images/welkom.png");
		}
		assertTrue(fetched);
	}
}

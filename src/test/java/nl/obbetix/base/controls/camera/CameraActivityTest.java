/*
 * Robolectric tests of CameraActivity's flow. On start it shows a two-item source dialog, and
 * either source leads to a crop step through an app found by the "com.android.camera.action.CROP"
 * filter. The cropped bitmap ends up as a file whose path is stored under "image" in the
 * "card_unit" preferences, after which the activity finishes. addCropApp registers fake crop apps
 * with the shadow package manager, choose drives the source dialog, and the tests cover one crop
 * app, two, none, and a cancelled result.
 */
package nl.obbetix.base.controls.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;

import nl.obbetix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	/**
	 * Registers an activity "<pkg>.Crop" that answers the crop action for any image type. Calling
	 * it with two packages makes the activity show a picker instead of starting a crop app
	 * directly.
	 */
	static void addCropApp(String pkg) {
		ComponentName app = new ComponentName(pkg, pkg + ".Crop");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		try {
			filter.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		pm.addIntentFilterForActivity(app, filter);
	}

	/** Starts the activity and picks a source item; returns the request it started. */
	static IntentForResult choose(CameraActivity activity, int item) {
		// The source dialog is the most recent AlertDialog, so this must run right after the
		// activity is set up and before any other dialog appears.
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the camera and item 1 the gallery, as the request codes checked below show: 1
		// for the capture, 3 for the gallery pick, and 2 for the crop.
		assertEquals(2, source.getListView().getAdapter().getCount());
		shadowOf(source).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void cameraAndGalleryReachTheCropStepAndTheImageIsStored() {
		addCropApp("com.example.crop");
		CameraActivity activity = Robolectric.setupActivity(CameraActivity.class);
		IntentForResult capture = choose(activity, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(1, capture.requestCode);
		assertEquals(activity.imageUri, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// One crop app starts directly on the camera's file.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals("com.example.crop", crop.intent.getComponent().getPackageName());
		assertEquals(activity.imageUri, crop.intent.getData());

		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result delivers the bitmap in the "data" extra.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Mode 0 is MODE_PRIVATE. The stored path has to name a file that exists.
		String path = activity.getSharedPreferences("card_unit", 0).getString("image", null);
		assertTrue(new File(path).isFile());
		assertTrue(activity.isFinishing());

		// From the gallery with two crop apps the picker shows them.
		addCropApp("com.example.crop2");
		// Both registered crop apps remain known for the rest of this test, so this new activity
		// will find two.
		activity = Robolectric.setupActivity(CameraActivity.class);
		IntentForResult pick = choose(activity, 1);
		assertEquals(3, pick.requestCode);
		// Inserting an empty row gives a content URI for the gallery result to return.
		Uri chosen = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter apps = picker.getListView().getAdapter();
		assertEquals(2, apps.getCount());
		// Row 1 holds the app registered second.
		TextView label = (TextView) apps.getView(1, null, null).findViewById(R.id.crop_app_label);
		assertEquals("com.example.crop2", label.getText().toString());
		// The crop result, not the picked image, is stored.
		assertFalse(activity.isFinishing());
		shadowOf(picker).clickOnItem(1);
		crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(chosen, crop.intent.getData());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(new File(activity.getSharedPreferences("card_unit", 0).getString("image", null)).isFile());
		assertTrue(activity.isFinishing());

		// Cancelling the picker leaves the user's gallery image.
		activity = Robolectric.setupActivity(CameraActivity.class);
		// This third activity also finds both crop apps, so the picker appears again.
		shadowOf(activity).receiveResult(choose(activity, 1).intent, Activity.RESULT_OK, new Intent().setData(chosen));
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// A count of 1 shows that the row inserted above is still there after the picker is
		// dismissed.
		assertEquals(1, activity.getContentResolver().query(chosen, null, null, null, null).getCount());
	}

	@Test
	public void withoutACropAppAToastShows() {
		CameraActivity activity = Robolectric.setupActivity(CameraActivity.class);
		// No crop app is registered in this test, so after the capture result nothing is started
		// and a toast appears instead.
		shadowOf(activity).receiveResult(choose(activity, 0).intent, Activity.RESULT_OK, null);
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void aCancelledResultFinishes() {
		CameraActivity activity = Robolectric.setupActivity(CameraActivity.class);
		// A cancelled capture skips cropping and finishes the activity.
		shadowOf(activity).receiveResult(choose(activity, 0).intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}

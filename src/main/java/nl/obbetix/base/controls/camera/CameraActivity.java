package nl.obbetix.base.controls.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.base.BitmapLoader;

/**
 * Shows an image source dialog, then passes the chosen image to a crop app. The result path is
 * stored under "image" in the "card_unit" preferences.
 */
public class CameraActivity extends Activity {
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	AlertDialog dialog;
	Uri imageUri;
	// A picked gallery image is the user's own and is never deleted.
	boolean fromGallery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String items[] = {"Take from camera", "Select from gallery"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new ImageSourceClickListener(this));
		
		dialog = builder.create();
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.show();
		
		prefs = getSharedPreferences("card_unit", MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}
	
	/**
	 * Runs for both the down and the up event of a key. Back finishes the activity before the
	 * default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dialog.closeOptionsMenu();
				finish();
				break;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result ends the whole flow, whatever the request code.
		if (resultCode != RESULT_OK) {
			dialog.closeOptionsMenu();
			finish();
			return;
		}

		Bundle extras;
		String imagePath;

		// Codes 1 and 3 lead into the crop step. Code 2 is what the crop app sends back.
		switch(requestCode) {
			case 1: // Start crop app for selected image
				launchCropChooser();				
				break;
			case 2: // After crop. Set image and close activity.
				
				extras = data.getExtras();

				if (extras != null) {
					// Because "return-data" is set, the cropped bitmap arrives in the "data"
					// extra.
					Bitmap photo = extras.getParcelable("data");
					File destinationFile = new File(getFilesDir(), "camera.jpg");
					imagePath = BitmapLoader.saveBitmap(photo, destinationFile);
					
					prefsEditor.putString("image", imagePath);
					prefsEditor.commit();
					
					dialog.closeOptionsMenu();
					finish();
				}
				
				// The crop source file is removed whether or not the result carried extras,
				// unless it is a gallery image.
				File tmpCropFile = new File(imageUri.getPath());
				if (!fromGallery && tmpCropFile.exists()) {
					tmpCropFile.delete();
				}
				break;
			case 3: // From gallery, start crop app and go on.
				// launchCropChooser passes imageUri as the crop intent's data, so it has to be
				// assigned first.
				imageUri = data.getData();
				// The crop result (code 2) stores the image and finishes; only without a crop app
				// is the picked image stored as it is.
				fromGallery = true;
				if (!launchCropChooser()) {
					dialog.closeOptionsMenu();
					
					prefsEditor.putString("image", imageUri.toString());
					prefsEditor.commit();
					
					finish();
				}
				break;
		}
	}
	
	/**
	 * With no crop app it only shows a toast. With one app it starts that app directly; with
	 * several it lets the user pick. Every path returns with request code 2. Returns whether a
	 * crop app was found.
	 */
	private boolean launchCropChooser() {
		List<ResolveInfo> cropApps;
		final ArrayList<CropAppEntry> cropEntries = new ArrayList<CropAppEntry>();

		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");
		cropApps = getPackageManager().queryIntentActivities(cropIntent, 0);

		int size = cropApps.size();

		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			cropIntent.setData(imageUri);
			// Asks for a 200x200 result at aspect 1:1, scaled and returned inline.
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", true);

			if (size == 1) {
				// Copied so the shared base intent stays without a component.
				Intent i = new Intent(cropIntent);
				ResolveInfo res = cropApps.get(0);
				
				// Set the intent of this crop app
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				startActivityForResult(i, 2);
			} else {
				// More than 1 crop app to choose
				for (ResolveInfo res: cropApps) {
					CropAppEntry item = new CropAppEntry();
					item.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					item.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					// Each entry gets its own copy, so setting one component does not change the
					// others.
					item.intent = new Intent(cropIntent);
					item.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					cropEntries.add(item);
				}
				
				CropAppAdapter adapter = new CropAppAdapter(getApplicationContext(), cropEntries);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter, new CropAppClickListener(this, cropEntries));
				// Cancelling the picker deletes the camera's new image at imageUri.
				builder.setOnCancelListener(new DeleteOnCancelListener(this));
				AlertDialog cropAppDialog = builder.create();
				cropAppDialog.show();
			}
		}
		return true;
	}
	
	/**
	 * Skips the default back handling because dispatchKeyEvent has already finished the activity.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return false;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
	}
}

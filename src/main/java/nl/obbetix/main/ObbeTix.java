/*
 * Main screen of the app: it shows a splash, loads unit descriptors, builds one page per known
 * descriptor type and hands paging to ContentController. updateResultsInUi maps each descriptor
 * type to a UnitPage subclass and keeps descriptors and units at matching indexes. It then selects
 * page 0 and fades the splash out. A restart cycle runs through shared preferences: an alarm set
 * in onCreate makes AlarmListener store restartOnResume, onResume relaunches the app and sets
 * restartByTimer, and onDestroy reads that flag to decide whether to cancel the alarm.
 */
package nl.obbetix.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Calendar;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.custom.listing.HexonPage;
import nl.obbetix.custom.planit.PlanitPlanUnit;
import nl.obbetix.facebook.FacebookConfig;
import nl.obbetix.main.xml.XmlController;
import nl.obbetix.nva.functions.SplashFadeListener;
import nl.obbetix.nva.unit.UnitPage;
import nl.obbetix.nva.unit.units.ContactUnit;
import nl.obbetix.nva.unit.units.ContentUnit;
import nl.obbetix.nva.unit.units.GraphicsUnit;
import nl.obbetix.nva.unit.units.HomeUnit;
import nl.obbetix.nva.unit.units.VideoUnit;
import nl.obbetix.nva.unit.units.Pdf.PdfUnit;
import nl.obbetix.twitter.TwitterManager;

public class ObbeTix extends MapActivity {
	private MapView mapView;

	private KeyHandler keyHandler;
	/**
	 * Built with the activity on the main thread, so Runnables posted to it run there.
	 */
	public final Handler handler = new Handler();
	private boolean fullscreen = false;

	/**
	 * Null until loadUnitDescriptors runs; position i matches unit i in units.
	 */
	ArrayList unitDescriptors;
	ArrayList units = new ArrayList();
	ContentController controller;
	
    /** For alarm manager **/
    private PendingIntent restartAlarm = null;

	/** UI updates **/
	final Runnable uiRunnable = new ReloadRunnable(this);

	// Builds a unit page for every loaded descriptor, or shows an error when nothing was loaded
	static void updateResultsInUi(ObbeTix app) {
		Log.d("ObbeTix", "ObbeTix updateResultsInUi " + app.unitDescriptors);
		app.controller.clearMenu();
		if (app.unitDescriptors != null && app.unitDescriptors.size() > 0) {
			for (int i = 0; i < app.unitDescriptors.size(); i++) {
				XmlElementHandler descriptor = (XmlElementHandler) app.unitDescriptors.get(i);
				UnitPage unit;
				if (descriptor.getType().equals("content")) {
					unit = new ContentUnit(app, i);
				} else if (descriptor.getType().equals("home")) {
					unit = new HomeUnit(app, i);
				} else if (descriptor.getType().equals("graphics")) {
					unit = new GraphicsUnit(app, i);
				} else if (descriptor.getType().equals("video")) {
					unit = new VideoUnit(app, i);
				} else if (descriptor.getType().equals("contacts")) {
					unit = new ContactUnit(app, i);
				} else if (descriptor.getType().equals("pdfs")) {
					unit = new PdfUnit(app, i);
				} else if (descriptor.getType().equals("hexon")) {
					unit = new HexonPage(app, i);
				} else if (descriptor.getType().equals("planitplan")) {
					unit = new PlanitPlanUnit(app, i);
				} else {
					Log.w("ObbeTix", "UnitFactory createUnitFactory no unit found... Type: " + descriptor.getType() + " Is there a new unit that is not added to the UnitFactory?");
					// Skipped, and its descriptor dropped so the later units keep their positions.
					app.unitDescriptors.remove(i);
					// For the types home, xyz, content, xyz is removed and i steps back from 1 to
					// 0. The loop's increment then revisits 1, where content now gets
					// ContentUnit(app, 1).
					i--;
					continue;
				}
				// create() runs before the unit is stored; units.add keeps unit i at list position
				// i.
				unit.create();
				app.units.add(unit);
			}
			// Page 0 is selected and its unit starts loading while the splash fades;
			// SplashFadeListener receives the end of the animation.
			app.controller.selectPage(0);
			Animation fadeOut = AnimationUtils.loadAnimation(app, R.anim.fade_out);
			fadeOut.setAnimationListener(new SplashFadeListener(app));
			app.findViewById(R.id.splash).startAnimation(fadeOut);
			app.findViewById(R.id.baseContainer).setVisibility(View.VISIBLE);
			return;
		}
		// Reached when the descriptor list is null or empty; the dialog cannot be cancelled, and
		// its button goes to FinishActivityListener.
		new AlertDialog.Builder(app).setMessage(app.getString(R.string.base_error_alert_message)).setCancelable(false).setPositiveButton(app.getString(R.string.base_error_alert_button), new FinishActivityListener(app)).show();
	}

	static void loadUnitDescriptors(ObbeTix app) {
		// updateResultsInUi treats a null result as a failed load.
		app.unitDescriptors = new XmlController(app).parseUnits();
	}

	/**
	 * unitId is a page index into units; an index past the end throws.
	 */
	public final void activateUnit(int unitId) {
		((UnitPage) units.get(unitId)).startLoading();
	}
	
	public final void showMessage(String message) {
		// runOnUiThread makes this method callable from any thread.
		runOnUiThread(new ToastRunnable(this, message));
	}
	
	public final void setKeyHandler(KeyHandler keyHandler) {
		this.keyHandler = keyHandler;
	}

	public final void setProgressVisible(boolean visible) {
		ProgressBar b = (ProgressBar) this.findViewById(R.id.workingProgressBar);

		if (visible) {
			b.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the bar's space in the layout, so the surrounding views do not move.
			b.setVisibility(View.INVISIBLE);
		}
	}
	
	public final boolean isFullscreen() {
		return fullscreen;
	}
	
	public final ArrayList getUnitDescriptors() {
		return unitDescriptors;
	}
	
	public final void setFullscreen(boolean full) {
		// Exactly one of the two containers is visible after each call.
		View portrait = findViewById(R.id.baseContainer);
		View landscape = findViewById(R.id.fullscreenContainer);
		fullscreen = full;

		if(full == true) {
			landscape.setVisibility(View.VISIBLE);
			portrait.setVisibility(View.INVISIBLE);
		} else {
			landscape.setVisibility(View.INVISIBLE);
			portrait.setVisibility(View.VISIBLE);
		}
	}

	public final ContentController getController() {
		return controller;
	}
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public final MapView getMapView() {
		// The MapView is built with the API key on first use and reused after that.
		if(mapView == null) {
			mapView = new MapView(this, getString(R.string.maps_api_key));
		}
		return mapView;
	}
	
	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA surface for the window.
        window.setFormat(PixelFormat.RGBA_8888);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

		Log.d("ObbeTix", "ObbeTix onCreate ");
        Log.d("ObbeTix", "ObbeTix set30MinutsTimer ");
        
        Calendar cal = Calendar.getInstance();
        // The alarm time is thirty minutes after this onCreate.
        cal.add(Calendar.MINUTE, 30);
        
		  int requestID = 192837;
		  //make the pending intent so that our AlarmListener class gets called
		  Intent intent = new Intent(this, AlarmListener.class);
		  // With the same request code and FLAG_UPDATE_CURRENT, a repeated onCreate gets the same
		  // PendingIntent, so am.set replaces the earlier alarm instead of adding a second one.
		  // RTC does not wake a sleeping device.
		  restartAlarm = PendingIntent.getBroadcast(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		  AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		  am.set(AlarmManager.RTC, cal.getTimeInMillis(), restartAlarm);        
		  
        RelativeLayout newGroup = new RelativeLayout(this);
        newGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        newGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // A full-size layer with the intro image is added to the splash container, which fades out
        // once the units are built.
        newGroup.setBackgroundResource(R.drawable.base_intro_loader);
        newGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        RelativeLayout mainLay = (RelativeLayout)findViewById(R.id.splash);
        mainLay.addView(newGroup);
        findViewById(R.id.splash).setVisibility(View.VISIBLE);
        
        // The portrait container stays hidden until updateResultsInUi shows baseContainer.
        setFullscreen(true);
        
		// Built before the startup thread starts; updateResultsInUi and onKeyUp both call into it.
		controller = new ContentController(this);

		StartupThread st = new StartupThread(this);
		st.start();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Density is only logged; no branch changes behaviour.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
												Log.d("display", "low");
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
												Log.d("display", "medium");
				break;
			case DisplayMetrics.DENSITY_HIGH:
												Log.d("display", "high");
				break;
		}

		TwitterManager.initialize(PreferenceManager.getDefaultSharedPreferences(this), new TwitterMessageHandler(this));

		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// The app's full name fills the name and caption templates; the store and icon URLs are
		// built from the package and URL-name strings.
		FacebookConfig.configure(this, cm, getString(R.string.facebook_app_id), String.format(getString(R.string.base_facebook_name), getString(R.string.app_full_name)), String.format(getString(R.string.base_facebook_caption), getString(R.string.app_full_name)), String.format("http://play.google.com/store/apps/details?id=%s", getString(R.string.app_package)), String.format("http://cms.example/cms/applications/%s/Icon.png", getString(R.string.application_url_name)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 Log.e("ObbeTix", "ObbeTix onDestroy ");
		 // A normal close cancels the pending restart alarm. When restartByTimer is set, the
		 // cancel is skipped and the flag is cleared, so the flag covers one destroy only.
		 if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restartByTimer", false) == false) { 
		    	AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		        am.cancel(restartAlarm);
		        // canceling the alarm manager
		 } else {
			 PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartByTimer", false).commit();
	     }
	}
	  
	  @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		boolean usedEvent = false;

		// The registered key handler sees the key first; only keys it leaves unused get the
		// default handling.
		if (keyHandler != null) {
			usedEvent = keyHandler.onKey(keyCode, event);
		}

		if (usedEvent == false) {
			// Back on any page but the first returns to page 0 instead of leaving; before the
			// descriptors load, it falls through to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && controller.getSelectedIndex() != 0 && unitDescriptors != null) {
				controller.selectPage(0);
				usedEvent = true;
			} else {
				super.onKeyUp(keyCode, event);
			}
		}

		return usedEvent;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("ObbeTix", "ObbeTix onPause ");
		// Stored in shared preferences and cleared again in onResume.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("theappispaused", true).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("theappispaused", false).commit();
		Log.d("ObbeTix", "ObbeTix onResume ");
		Log.d("ObbeTix", "ObbeTix onResume boolean " + PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restartOnResume", false));
		 if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("restartOnResume", false)) {

  	    	Log.d("ObbeTix", "ObbeTix onResume restartOnResume");
  	    	// Relaunches the app from its launcher intent. restartByTimer is stored before
  	    	// startActivity so the next onDestroy skips cancelling the alarm, and restartOnResume
  	    	// is cleared afterwards so the restart runs once.
  	    	Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName()); 
  	    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    	PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartByTimer", true).commit();
  	    	startActivity(i);
  	    	PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("restartOnResume", false).commit();
		 }
		 
		 if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showTheNotification", false)) {
			  // The flag is cleared before the dialog shows, so the stored message appears once.
			  PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("showTheNotification", false).commit();
	   	    	new AlertDialog.Builder(this).setMessage(PreferenceManager.getDefaultSharedPreferences(this).getString("showTheNotificationString", "")).setCancelable(false).setPositiveButton(getString(R.string.base_contact_mail_succes_button), new DismissDialogListener(this)).show();
		 }
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Log.w("ObbeTix", "ObbeTix onRetainNonConfigurationInstance");
		// Returning null carries nothing across a configuration change.
		return null;
	}
	
	public void setFullScreenView(View view)
	{
		RelativeLayout permanentLayout = (RelativeLayout) findViewById(R.id.fullscreenContainer);
		// The fullscreen container holds one view at a time; earlier content is removed first.
		permanentLayout.removeAllViews();
		permanentLayout.addView(view);
	}
}

/*
 * Builds a contact page that shows a card for each configured contact with a static map preview,
 * an email signup form that posts to the app's server, buttons for sharing by email, Facebook and
 * Twitter, and a toggle for push notifications. The constructor derives every view id from
 * layoutId. createContent must then give the root layout that same id, so that onLoadStart can
 * find it, fill it, and register this object as click listener for the buttons. onClick branches
 * on those ids. A separate location flow (requestLocation, handleLocation, placeMarker, updateUi)
 * shares the location fields and the listener objects, and ends in a reverse-geocode task or a
 * directions intent.
 */
package nl.obbetix.nva.unit.units;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.OverlayItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import nl.obbetix.base.BitmapLoader;
import nl.obbetix.base.IntentUtils;
import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.main.KeyHandler;
import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.functions.CloudToPhone;
import nl.obbetix.nva.functions.SelfLoadingImageView;
import nl.obbetix.nva.unit.UnitPage;
import nl.obbetix.framework.services.google.MarkerOverlay;
import nl.obbetix.main.xml.unit.ContactsUnit;
import nl.obbetix.nva.xml.unit.item.Contact;
import nl.obbetix.twitter.TwitterManager;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Contact category unit.
 */
public final class ContactUnit extends UnitPage implements View.OnClickListener, KeyHandler {

	/**
	 * Most recent fix taken by handleLocation, either from its argument or from the best
	 * provider's last known location; handleLocation uses it as the start of the directions URL.
	 */
	Location userLocation;
	/**
	 * Push-notification client, created and initialised in the constructor before createContent or
	 * onLoadStart run, because the notification toggle reads isListening() when it is built.
	 */
	CloudToPhone cloudToPhone;
	/**
	 * The id fields below are computed once in the constructor from layoutId; onClick compares
	 * clicked view ids against them, and onClick and onLoadStart use the field ids to find the
	 * email and message fields again.
	 */
	private int sendButtonId;
	private int locatorButtonId;
	private int notifyToggleId;
	private int emailFieldId;
	int messageFieldId;
	private int emailShareButtonId;
	private int twitterButtonId;
	/**
	 * Assigned only when the locator button is clicked, so requestLocation must not run before
	 * that branch of onClick.
	 */
	LocationManager locationManager;
	/**
	 * Starts false and is set true by the locator button; until then updateUi ignores locations
	 * and starts no geocode task.
	 */
	private boolean geocodeEnabled;
	/**
	 * Field initialisers run after the superclass constructor returns, so app is already set here.
	 * The file name is "sharedInfo" plus the app name, so each build of the app keeps its own
	 * first-run flag.
	 */
	final SharedPreferences prefs = app.getSharedPreferences("sharedInfo" + app.getString(R.string.app_name), Context.MODE_PRIVATE);
	/**
	 * Static, so the UpdateHandler is shared by every ContactUnit, and each press of the locator
	 * button replaces it.
	 */
	static Handler addressHandler;
	private MarkerOverlay contactOverlay;
	private OverlayItem overlayItem;

	/**
	 * True only while handleLocation is waiting for a first fix; handleLocation resets it to false
	 * on every call.
	 */
	boolean searchingLocation = false;
	private double destLatitude, destLongitude;

	/**
	 * Receives the frequent updates that handleLocation registers while searching;
	 * stopLocationUpdates removes exactly this listener.
	 */
	private final LocationListener searchListener = new LocationChangeListener(this);

	/**
	 * Receives the provider updates that requestLocation registers after the locator button is
	 * pressed.
	 */
	final LocationListener providerListener = new SingleLocationListener(this);

	/**
	 * External constructor that sets up all the base settings. This constructor takes an
	 * index so that multiple ContactsUnits can be generated.
	 * 
	 * @param app
	 *            the ObbeTixActivity this unit will be placed on.
	 * @param index
	 *            the place in the list of AppElements
	 */
	public ContactUnit(final ObbeTix app, final int index) {
		// The "contacts" string is passed to UnitPage together with the index, so several contact
		// units can exist side by side.
		super(app, index, "contacts");

		// Horizontal padding of 10 and top padding of 15, converted by the controller's toPixels
		// before use.
		setPadding(app.getController().toPixels(10), app.getController().toPixels(15), app.getController().toPixels(10),
				app.getController().toPixels(0));

		// Sender id, registration URL and application name all come from string resources; the URL
		// is base_url followed by cloud_to_phone_url.
		cloudToPhone = new CloudToPhone(app, app.getString(R.string.cloud_to_phone_sender_id), app.getString(R.string.base_url)
				+ app.getString(R.string.cloud_to_phone_url), new Intent(), app.getString(R.string.application_url_name));
		// Runs at construction, so isListening() already reflects the saved notification state
		// when onLoadStart builds the toggle.
		cloudToPhone.initialize();

		// View ids are derived from the layout id of this unit.
		sendButtonId = layoutId + 4;
		// Example: with layoutId 1000 the ids are send 1004, locator 1006, toggle 1008, email
		// 1009, message 1010, email share 1011 and Twitter 1013; layoutId + 3 is looked up
		// elsewhere as the location text view.
		locatorButtonId = layoutId + 6;
		notifyToggleId = layoutId + 8;
		emailFieldId = layoutId + 9;
		messageFieldId = layoutId + 10;
		emailShareButtonId = layoutId + 11;
		twitterButtonId = layoutId + 13;

		// The default is false, so the notification question appears on every construction until
		// the "firstTimeOpened" preference holds true; markFirstTimeOpened writes that value.
		if (!prefs.getBoolean("firstTimeOpened", false)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(app);
			// setCancelable(false) means the dialog can only be closed through one of its two
			// buttons, each handled by its own listener object.
			builder.setMessage(app.getString(R.string.app_name) + " " + app.getString(R.string.base_notification_do_u_want_it))
					.setCancelable(false)
					.setPositiveButton(app.getString(R.string.base_notification_yes), new ConfirmClickListener(this))
					.setNegativeButton(app.getString(R.string.base_notification_not), new CancelClickListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Returns the provider's last known fix, or null when the provider is disabled or has none
	 * yet. Either way the caller must cope with null.
	 */
	private Location requestLocation(final String locationProvider, final int errorText) {
		Location location = null;
		if (locationManager.isProviderEnabled(locationProvider)) {
			// Registers providerListener for updates at most every 10000 ms and 10 m, so later
			// fixes arrive through the listener even when the returned value is null.
			locationManager.requestLocationUpdates(locationProvider, 10000L, 10F, providerListener);
			location = locationManager.getLastKnownLocation(locationProvider);
		} else {
			// A disabled provider only produces a long toast with the given string resource; no
			// listener is registered for it.
			Toast.makeText(app, errorText, Toast.LENGTH_LONG).show();
		}
		return location;
	}

	/**
	 * Opens driving directions from the user's position when a location is known. With no location
	 * at all, it first tries the best provider's cached fix and otherwise starts a search through
	 * searchListener. The search callbacks come back here with a non-null location.
	 */
	final void handleLocation(final Location location) {
		Log.d("ObbeTix", "ContactUnit direction usersLocation " + userLocation + " location " + location);

		searchingLocation = false;
		// The search branch runs only when neither a stored nor a passed location exists; any
		// non-null argument goes straight to the directions branch.
		if ((userLocation == null) && (location == null)) {
			// Set before the cached-fix lookup, so the check below is true and the cached fix is
			// fed back into this method.
			searchingLocation = true;

			final LocationManager locationManagerService = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

			// Fine accuracy and high power are allowed, and altitude and bearing are not required,
			// which lets getBestProvider pick a precise provider such as GPS.
			final Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);

			// Passing false to getBestProvider includes disabled providers too, so a provider name
			// comes back even when the best one is switched off.
			final Location lastKnownLocation = locationManagerService.getLastKnownLocation(locationManagerService.getBestProvider(
					criteria, false));

			// The location status view is found by the fixed offset layoutId + 3.
			final TextView locationText = (TextView) app.findViewById(layoutId + 3);
			// With a cached fix, the recursive call takes the directions branch at once, because
			// its argument is non-null; afterwards the marker is placed at the same spot.
			if (lastKnownLocation != null) {
				userLocation = lastKnownLocation;
				if (searchingLocation)
					handleLocation(userLocation);
				placeMarker(lastKnownLocation);
			} else {

				// With no cached fix, the user sees a waiting message while updates are requested
				// every 100 ms or 1 m from both the best provider and GPS; each update comes back
				// through searchListener.
				locationText.setText(app.getString(R.string.base_maps_waiting_for_location));
				locationManagerService.requestLocationUpdates(locationManagerService.getBestProvider(criteria, false), 100, 1,
						searchListener);
				locationManagerService.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, searchListener);

			}
		}

		else {

			// The argument replaces any stored location, and the search listener is removed so
			// that directions open only once.
			userLocation = location;
			stopLocationUpdates();
			// The start is the user's latitude and longitude, and the destination is destLatitude
			// and destLongitude, each pair joined by a comma and a space in the Google Maps query.
			final String url = "http://maps.google.com/maps?" + "saddr=" + userLocation.getLatitude() + ", "
					+ userLocation.getLongitude() + "&daddr=" + destLatitude + ", " + destLongitude;
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));

			// ACTION_VIEW on this URL lets the system choose a maps app or browser to show the
			// route.
			app.startActivity(intent);
		}
	}

	/**
	 * Moves the "you are here" marker to the given location and centres the map on it. It does
	 * nothing while contactOverlay is null.
	 */
	final void placeMarker(final Location currentLocation) {
		if (contactOverlay != null) {
			// The previous marker is removed first, so at most one user marker sits on the
			// overlay.
			contactOverlay.removeItem(overlayItem);

			final MapController mc = app.getMapView().getController();
			// GeoPoint takes integer microdegrees; for example, latitude 52.37 becomes 52370000.
			// The cast truncates any digits beyond six decimals.
			final GeoPoint p = new GeoPoint((int) (currentLocation.getLatitude() * 1000000),
					(int) (currentLocation.getLongitude() * 1000000));
			overlayItem = new OverlayItem(p, app.getString(R.string.base_you_are_here), app.getString(R.string.base_you_are_here_extra));

			contactOverlay.addItem(overlayItem);
			mc.animateTo(p);

			// A marker means a fix was found, so the search updates are stopped here as well.
			stopLocationUpdates();

			// Display Lat/Lng of current position.
			final TextView locationText = (TextView) app.findViewById(layoutId + 3);

			// The coordinate text is replaced at once by the "location found" string on the next
			// line, so the latter is what stays visible.
			String currLocationStr = "Location: Lat:" + p.getLatitudeE6() + " Long: " + p.getLongitudeE6();
			locationText.setText(currLocationStr);

			currLocationStr = app.getString(R.string.base_maps_location_found);
			locationText.setText(currLocationStr);
		}
	}

	/**
	 * Starts a background lookup for the given location when the locator is active.
	 * 
	 * @param location
	 *            - location which has been found.
	 */
	final void updateUi(final Location location) {
		Log.v("GEO", "Update Ui");

		// Each accepted location starts a new GeocodeTask that runs on a background thread, with
		// this unit and the activity as arguments.
		if (geocodeEnabled) {
			new GeocodeTask(this, app).execute(new Location[] { location });
		}
	}

	/**
	 * Saves the first-run flag that the constructor checks, so the notification question is not
	 * asked again.
	 */
	final void markFirstTimeOpened() {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("firstTimeOpened", true);
		// commit() writes synchronously and returns only once the preference is stored.
		edit.commit();
	}

	/**
	 * Gets the location service afresh instead of using the field, because the field may still be
	 * null when the search path calls this.
	 */
	private void stopLocationUpdates() {
		final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(searchListener);
	}

	/**
	 * Builds only the empty scroll container. The contact cards and forms are added later in
	 * onLoadStart, which looks up the inner layout by its id.
	 */
	@Override
	protected View createContent() {
		// Set up the base scroll view and linear layout.
		final ScrollView scrollView = new ScrollView(app);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Switches off the fading edge at the top and bottom of the scrolling page.
		scrollView.setVerticalFadingEdgeEnabled(false);

		final LinearLayout linearLayout = new LinearLayout(app);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// This id is what onLoadStart passes to findViewById, so it must equal layoutId.
		linearLayout.setId(layoutId);
		scrollView.addView(linearLayout);

		return scrollView;
	}

	/**
	 * Consumes only the first Back press while the activity is in fullscreen, leaving fullscreen.
	 * Every other key returns false, so the activity's default handling runs.
	 */
	@Override
	public boolean onKey(final int keyCode, final KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events from a held key, so holding Back does not
		// toggle repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (app.isFullscreen()) {
				app.setFullscreen(false);
				return true;
			}
		}

		return false;
	}

	/**
	 * Fills the page in this order: one card per contact, the email and comment entry card, the
	 * sharing card, then the notification settings card, and finally hides the loader.
	 */
	@Override
	protected void onLoadStart() {
		// Cast the element to an ContactsUnit as we know it ought to be one.
		final ContactsUnit cUnit = (ContactsUnit) getUnit();

		// Return the ArrayList of Contacts.
		final ArrayList<Contact> contacts = cUnit.getContacts();

		// This must run after createContent has attached the layout with id layoutId to the
		// window, or the lookup returns null.
		final LinearLayout pageLayout = (LinearLayout) app.findViewById(layoutId);

		// Loop through contacts while adding things to the layout
		final int contactCount = contacts.size();
		// An empty contact list skips the loop, and the page then starts directly with the entry
		// card.
		for (int i = 0; i < contactCount; i++) {

			// Add a LinearLayout to contain the contact information.
			final LinearLayout contactLayout = new LinearLayout(app);
			// Every card uses the same background drawable and 11-unit padding, converted by
			// toPixels, on all sides.
			contactLayout.setBackgroundResource(R.drawable.base_contact_items_background);

			contactLayout.setOrientation(LinearLayout.VERTICAL);
			contactLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			contactLayout.setPadding(app.getController().toPixels(11), app.getController().toPixels(11), app.getController()
					.toPixels(11), app.getController().toPixels(11));

			// Get the contact information.
			final Contact contact = contacts.get(i);

			// Generate a label and the contact information for the name
			final TextView nameText = new TextView(app);
			// Every text field of a contact is trimmed, so leading and trailing whitespace from
			// the unit data is not shown.
			nameText.setText(contact.getName().trim());
			nameText.setTextColor(Color.parseColor("#492e06"));
			nameText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			contactLayout.addView(nameText);

			final TextView addressText = new TextView(app);
			addressText.setText(contact.getAddress().trim());
			addressText.setTextColor(Color.parseColor("#492e06"));
			contactLayout.addView(addressText);

			// Generate a label and the contact information for the phone number
			final TextView phoneText = new TextView(app);
			phoneText.setText(contact.getPhone().trim());
			phoneText.setTextColor(Color.parseColor("#492e06"));
			contactLayout.addView(phoneText);

			// Generate a label and the contact information for the fax number
			final TextView faxText = new TextView(app);
			faxText.setText(contact.getFax().trim());
			faxText.setTextColor(Color.parseColor("#492e06"));
			contactLayout.addView(faxText);

			// Generate a label and the contact information for the email address
			final TextView emailText = new TextView(app);
			emailText.setText(contact.getEmail().trim());
			// Linkify.ALL makes any email, web, phone or map pattern in this text tappable; the
			// website line uses only web URLs.
			Linkify.addLinks(emailText, Linkify.ALL);
			contactLayout.addView(emailText);

			// Generate a label and the contact information for the website
			final TextView websiteText = new TextView(app);
			websiteText.setText(contact.getWebsite().trim());
			Linkify.addLinks(websiteText, Linkify.WEB_URLS);
			contactLayout.addView(websiteText);

			// Generate a label and the contact information for the descriptive information
			final TextView infoText = new TextView(app);
			infoText.setText(contact.getInfo().trim());
			infoText.setTextColor(Color.parseColor("#492e06"));
			contactLayout.addView(infoText);

			// An empty TextView 10 pixels high serves as vertical spacing before the map preview.
			final TextView placeholder = new TextView(app);
			placeholder.setHeight(10);
			placeholder.setText("");
			placeholder.setTextColor(Color.parseColor("#492e06"));
			contactLayout.addView(placeholder);

			final SelfLoadingImageView mapView = new SelfLoadingImageView(app);

			// Touching the map preview is handled by a listener built with this unit, the
			// controller and the contact it belongs to.
			final View.OnTouchListener listener = new MapOpenClickListener(this, app.getController(), contact);
			mapView.setOnTouchListener(listener);

			// If the screen is to wide void will occur. So we will limit the with of the image.
			final int maxSize = 640;
			int imageWidth, mapWidth;
			final Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			final int screenHeight = display.getHeight();
			final int screenWidth = display.getWidth();

			// The larger screen dimension is used, so the requested map is wide enough even after
			// the device rotates.
			if (screenHeight > screenWidth) {
				mapWidth = screenHeight;
			} else {
				mapWidth = screenWidth;
			}

			// Subtracting the paddings of the item
			mapWidth = mapWidth - (app.getController().toPixels(11) * 2);

			// If the image is wider then a certain size, then limit the width of the image.
			if (mapWidth > maxSize) {
				// Example: an 800x480 screen with 16-pixel padding gives 800 - 32 = 768, so the
				// width is capped at 640 for both the URL and the view. A 480x320 screen with
				// 11-pixel padding gives 458, and the view then fills its parent.
				mapWidth = maxSize;
				imageWidth = maxSize;
			} else {
				imageWidth = ViewGroup.LayoutParams.FILL_PARENT;
			}

			// We need to compute the center of the map for the staticmap of google.
			final double centerLatitude = (contact.getLatitude() + 0.002);
			final double centerLongitude = (contact.getLongitude() - 0);
			// The requested size is mapWidth by 55 pixels, which matches the fixed 55-pixel height
			// of mapLayout below.
			final String mapurl = "http://maps.google.com/maps/api/staticmap?center=" + centerLatitude + "," + centerLongitude
					+ "&zoom=13&size=" + mapWidth + "x55&markers=color:44abff%7C" + contact.getLatitude() + ","
					+ contact.getLongitude() + "&sensor=false";
			mapView.setImageUrl(mapurl);

			// With CENTER scaling the image is not stretched; a bitmap wider than the view is
			// cropped at both sides.
			mapView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.FILL_PARENT));
			mapView.setImageScaleType(ImageView.ScaleType.CENTER);

			final ImageView mapImageBackgroundBorder = new ImageView(app);
			mapImageBackgroundBorder.setBackgroundResource(R.drawable.base_maps_forground_background_overlay);
			mapImageBackgroundBorder.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.FILL_PARENT));

			// The border ImageView is added after the map, so the relative layout draws it on top
			// of the map as a frame overlay.
			final RelativeLayout mapLayout = new RelativeLayout(app);
			mapLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 55));
			mapLayout.setGravity(Gravity.CENTER);
			mapLayout.addView(mapView);
			mapLayout.addView(mapImageBackgroundBorder);

			// Add the contactlayout to the linear layout.
			contactLayout.addView(mapLayout);

			// Each finished card goes straight into the page layout, so cards appear in the order
			// of the contact list.
			pageLayout.addView(contactLayout);
		}

		// Generate a layout to show the entry information
		final LinearLayout entryLayout = new LinearLayout(app);
		// WRAP_CONTENT height lets this card grow with the optional comment field.
		entryLayout.setBackgroundResource(R.drawable.base_contact_items_background);
		entryLayout.setOrientation(LinearLayout.VERTICAL);
		entryLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		entryLayout.setPadding(app.getController().toPixels(11), app.getController().toPixels(11), app.getController().toPixels(11),
				app.getController().toPixels(11));

		final TextView placeholder = new TextView(app);
		placeholder.setHeight(10);
		placeholder.setText("");
		placeholder.setTextColor(Color.parseColor("#492e06"));
		entryLayout.addView(placeholder);

		// Set up the email field.
		final EditText emailText = new EditText(app);
		// The id lets onClick find this field again through app.findViewById when Send is pressed.
		emailText.setId(emailFieldId);
		// The email variation asks the keyboard for an email layout; the actual check is the
		// regular expression in onClick.
		emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailText.setHint(app.getString(R.string.base_email_textview));
		entryLayout.addView(emailText);

		// Check whether comments are allowed.
		final ContactsUnit contactsUnit = (ContactsUnit) getUnit();
		final boolean commentAllowed = contactsUnit.isCommentAllowed();
		// When comments are disabled, no view gets messageFieldId, and onClick then leaves the
		// message parameter out.
		if (commentAllowed) {
			final RelativeLayout commentRelativeLayout = new RelativeLayout(app);
			commentRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			final TextView charRemaining = new TextView(app);
			// Starts at "0/150"; CharCountWatcher receives this view and is attached to the
			// comment field as its text watcher.
			charRemaining.setText("0/150");

			// Set up the message field.
			final EditText commentText = new EditText(app);
			commentText.setId(messageFieldId);
			commentText.setSingleLine(false);
			commentText.setLines(7);
			commentText.setTextSize(14);
			commentText.setGravity(Gravity.TOP | Gravity.LEFT);
			// LengthFilter blocks typing or pasting past 150 characters, which matches the
			// counter's maximum.
			commentText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
			commentText.addTextChangedListener(new CharCountWatcher(this, charRemaining));

			final RelativeLayout.LayoutParams lCaption = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The counter is pinned to the right edge under the comment field, with 5 pixels of
			// right padding.
			lCaption.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			charRemaining.setLayoutParams(lCaption);
			charRemaining.setPadding(0, 0, 5, 0);

			// Add the field to the commentlayout
			commentRelativeLayout.addView(charRemaining);

			// Add the field to the emailLayout
			entryLayout.addView(commentText);
			entryLayout.addView(commentRelativeLayout);

		}

		/* Begin buttonlayout */
		// Create a RelativeLayout to hold the buttons
		final RelativeLayout buttonLayout = new RelativeLayout(app);
		// Padding here is in raw pixels (10 on the left, top and right), unlike the cards, which
		// convert through toPixels.
		buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		buttonLayout.setPadding(10, 10, 10, 0);

		// Generate a button to look up the location
		final RelativeLayout.LayoutParams lButtonLocator = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The locator button sits at the left edge and the send button at the right edge of the
		// same row.
		lButtonLocator.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		final ImageButton buttonLocator = new ImageButton(app);
		buttonLocator.setBackgroundResource(R.drawable.base_contact_locator_btn);
		buttonLocator.setId(locatorButtonId);
		buttonLocator.setOnClickListener(this);
		buttonLocator.setLayoutParams(lButtonLocator);
		buttonLayout.addView(buttonLocator);

		// Generate a button to send the email
		final RelativeLayout.LayoutParams lButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		final ImageButton buttonSend = new ImageButton(app);
		buttonSend.setBackgroundResource(R.drawable.base_contact_send_btn);
		buttonSend.setId(sendButtonId);
		buttonSend.setOnClickListener(this);
		buttonSend.setLayoutParams(lButton);
		buttonLayout.addView(buttonSend);
		/* End Button layout */

		// Text that explain what happens if you send the email
		final TextView contactText = new TextView(app);
		// The explanation text comes from the unit data rather than from a string resource.
		contactText.setText(contactsUnit.getContactText());
		final LinearLayout.LayoutParams lContactText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lContactText.setMargins(0, 10, 0, 10);
		contactText.setLayoutParams(lContactText);
		contactText.setTextColor(Color.parseColor("#492e06"));

		entryLayout.addView(contactText);

		// Add the commentlayout and the buttonlayout to the emailLayout
		entryLayout.addView(buttonLayout);
		// entryLayout is already attached here; the spacer added below still ends up at the bottom
		// of that card.
		pageLayout.addView(entryLayout);

		TextView spacerBarContactAndShare = new TextView(app);
		spacerBarContactAndShare.setHeight(10);
		spacerBarContactAndShare.setText("");
		spacerBarContactAndShare.setTextColor(Color.parseColor("#492e06"));
		entryLayout.addView(spacerBarContactAndShare);

		// The three share buttons sit inside this extra horizontal layout, which is itself placed
		// in the centred shareLayout.
		LinearLayout shareUnitLayout = new LinearLayout(app);
		shareUnitLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout shareSection = new LinearLayout(app);
		shareSection.setBackgroundResource(R.drawable.base_contact_items_background);
		shareSection.setOrientation(LinearLayout.VERTICAL);
		shareSection.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		shareSection.setPadding(app.getController().toPixels(11), app.getController().toPixels(11), app.getController().toPixels(11),
				app.getController().toPixels(11));

		// Generate a label for the sharing section
		final TextView shareTitle = new TextView(app);
		shareTitle.setText(app.getString(R.string.base_sharing_label));
		shareTitle.setSingleLine();
		shareTitle.setTextColor(Color.parseColor("#492e06"));
		shareSection.addView(shareTitle);

		final TextView shareTitleSpacer = new TextView(app);
		shareTitleSpacer.setHeight(10);
		shareTitleSpacer.setText("");
		shareTitleSpacer.setTextColor(Color.parseColor("#492e06"));
		shareSection.addView(shareTitleSpacer);

		// Create a horizontal LinearLayout that centers the sharing buttons
		final LinearLayout shareLayout = new LinearLayout(app);
		final LinearLayout.LayoutParams lShareLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lShareLayout.setMargins(20, 0, 20, 0);
		lShareLayout.weight = 1.0f;
		shareLayout.setLayoutParams(lShareLayout);

		shareLayout.setOrientation(LinearLayout.HORIZONTAL);
		// With a weight sum of 1.0, the single weighted child shareUnitLayout takes the full
		// width, and its content is centred by gravity.
		shareLayout.setWeightSum(1.0f);
		shareLayout.setGravity(Gravity.CENTER);
		shareSection.addView(shareLayout);

		ImageButton emailShareButton = new ImageButton(app);
		emailShareButton.setImageResource(R.drawable.base_contact_email_btn);
		// Resource 0 clears the default button background, so only the icon image is drawn.
		emailShareButton.setBackgroundResource(0);
		emailShareButton.setId(emailShareButtonId);
		emailShareButton.setOnClickListener(this);

		final LinearLayout.LayoutParams lShareButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same params object with weight 1.0 is shared by all three buttons, so they split the
		// row equally.
		lShareButton.weight = 1.0f;
		emailShareButton.setLayoutParams(lShareButton);

		shareUnitLayout.addView(emailShareButton);

		// No id or click listener is set here, so a tap on this button never reaches this unit's
		// onClick.
		FacebookButton facebookButton = new FacebookButton(app);
		facebookButton.setImageResource(R.drawable.base_contact_facebook_btn);
		facebookButton.setBackgroundResource(0);
		facebookButton.setLayoutParams(lShareButton);

		shareUnitLayout.addView(facebookButton);

		final ImageButton shareOnTwitter = new ImageButton(app);
		shareOnTwitter.setImageResource(R.drawable.base_contact_twitter_btn);
		shareOnTwitter.setBackgroundResource(0);
		shareOnTwitter.setId(twitterButtonId);
		shareOnTwitter.setOnClickListener(this);
		shareOnTwitter.setLayoutParams(lShareButton);
		shareUnitLayout.addView(shareOnTwitter);

		shareLayout.addView(shareUnitLayout);

		// The sharing card follows the entry card in the page; its bottom spacer is added
		// afterwards, at the end of the card.
		pageLayout.addView(shareSection);

		TextView shareBottomSpacer = new TextView(app);
		shareBottomSpacer.setHeight(10);
		shareBottomSpacer.setText("");
		shareBottomSpacer.setTextColor(Color.parseColor("#492e06"));
		shareSection.addView(shareBottomSpacer);

		/* Begin notification settings unitLayout */
		// Generate the layout for the notification settings
		final LinearLayout unitLayout = new LinearLayout(app);
		unitLayout.setBackgroundResource(R.drawable.base_contact_items_background);
		unitLayout.setOrientation(LinearLayout.VERTICAL);
		unitLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		unitLayout.setPadding(app.getController().toPixels(11), app.getController().toPixels(11), app.getController().toPixels(11),
				app.getController().toPixels(11));

		// Generate an explaining text box for the notification settings
		final TextView notificationText = new TextView(app);
		// The notification explanation is a format string into which the full app name is
		// inserted.
		notificationText.setText(String.format(app.getString(R.string.base_notification_text), app.getString(R.string.app_full_name)));
		notificationText.setTextColor(Color.parseColor("#492e06"));
		notificationText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		unitLayout.addView(notificationText);

		// Create the LinearLayout for the unit name and toggle button of the notification settings
		final LinearLayout container = new LinearLayout(app);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Create a TextView for the name of the unit of the notification settings
		final TextView titleText = new TextView(app);
		titleText.setText(app.getString(R.string.base_notification_title));
		titleText.setTextSize(16);
		titleText.setTextColor(Color.parseColor("#492e06"));

		LinearLayout.LayoutParams lTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lTitle.setMargins(0, 20, 0, 0);
		lTitle.weight = 1.0f;
		titleText.setLayoutParams(lTitle);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTypeface(null, Typeface.BOLD);
		container.addView(titleText);

		// Create a toggle button to enable or disable notifications for this unit
		final ToggleButton unitButton = new ToggleButton(app);
		// The initial toggle state comes from the push client's current listening state and not
		// from a preference of this unit.
		unitButton.setChecked(cloudToPhone.isListening());

		unitButton.setId(notifyToggleId);
		unitButton.setOnClickListener(this);

		LinearLayout.LayoutParams lToggle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		lToggle.setMargins(24, 10, 9, 10);
		lToggle.weight = 1.0f;
		unitButton.setLayoutParams(lToggle);
		// This replaces the CENTER gravity set earlier, so the title text is left-aligned in the
		// end.
		titleText.setGravity(Gravity.LEFT);
		container.addView(unitButton);

		// Add the container with the ToggleButton and text to the notification unitLayout
		unitLayout.addView(container);
		/* End notification settings unitLayout */

		pageLayout.addView(unitLayout);

		// Hidden only after all cards are added, so the loader covers the whole build of the page.
		hideLoader();
	}

	@Override
	public void onLoadFinished() {

		// Registers this unit as the key handler, so onKey receives Back presses while the page is
		// shown.
		app.setKeyHandler(this);
	}

	@Override
	public void onClick(final View v) {
		// One listener serves all buttons; the branch is picked by comparing the clicked view's id
		// with the ids computed in the constructor.
		if (v.getId() == sendButtonId) {
			// Set all the values of the user-input fields
			final EditText emailText = (EditText) app.findViewById(emailFieldId);
			final String toEmail = emailText.getText().toString();
			Log.d("ObbeTix", "ContactUnit onClick email " + toEmail);
			final Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");

			// check if the email address is correct
			if (!pattern.matcher(toEmail).matches()) {
				// An invalid address only tints the field red (alpha 52) and sends nothing.
				emailText.setBackgroundColor(Color.argb(52, 255, 0, 0));
			} else {
				String key = "";

				try {
					// The key is the MD5 of the email followed by a phrase from a string resource,
					// written as hexadecimal.
					final MessageDigest md = MessageDigest.getInstance("MD5");
					md.update((toEmail + app.getString(R.string.email_to_server_phrase)).getBytes());
					final BigInteger hash = new BigInteger(1, md.digest());
					key = hash.toString(16);

					// BigInteger drops leading zeros; a digest starting with a zero nibble gives
					// 31 hex characters, and this loop pads it back to 32.
					while (key.length() < 32) {
						key = "0" + key;
					}

				} catch (final NoSuchAlgorithmException keyException) {
					// If MD5 is unavailable, the key stays the empty string and the request is
					// still sent.
					Log.d("ObbeTix", "ContactUnit onClick NoSuchAlgorithmException" + keyException, keyException);
				}

				// The target is base_url plus the email server path, with the application name
				// passed as the app query parameter.
				final org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(app.getString(R.string.base_url)
						+ app.getString(R.string.email_to_server_server) + "?app=" + app.getString(R.string.application_url_name));

				final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("email", toEmail));
				// The hex key is sent in uppercase, so "0a1f…" becomes "0A1F…".
				nameValuePairs.add(new BasicNameValuePair("key", key.toUpperCase()));

				final boolean commentAllowed = ((ContactsUnit) getUnit()).isCommentAllowed();

				if (commentAllowed) {
					final EditText commentText = (EditText) app.findViewById(messageFieldId);

					final String messageToEmail = commentText.getText().toString();
					nameValuePairs.add(new BasicNameValuePair("message", messageToEmail));
				}

				try {
					// The parameters are sent as a URL-encoded form body of email, key and, when
					// comments are allowed, message.
					httpPost.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));

					final org.apache.http.impl.client.DefaultHttpClient httpClientExecutor = new org.apache.http.impl.client.DefaultHttpClient();

					// The request runs on the calling thread, so onClick returns only after the
					// server has responded or the request has failed.
					final HttpResponse response = httpClientExecutor.execute(httpPost);
					final BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					String line = null;
					while ((line = in.readLine()) != null) {
						Log.d("ObbeTix", "ContactUnit onClick line: " + line);
						// Only response lines starting with "succes" count as success; other lines
						// are just logged.
						if (line.startsWith("succes")) {

							// On success the red tint is cleared, the keyboard is hidden, and a
							// confirmation dialog is shown that must be dismissed through its
							// button.
							emailText.setBackgroundColor(Color.TRANSPARENT);
							final InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(emailText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

							final AlertDialog.Builder builder = new AlertDialog.Builder(app);
							builder.setMessage(app.getString(R.string.base_contact_mail_succes_message)).setCancelable(false)
									.setPositiveButton(app.getString(R.string.base_contact_mail_succes_button), new DismissClickListener(this));
							final AlertDialog alert = builder.create();
							alert.show();

						}
					}
				} catch (final MalformedURLException urlException) {
					Log.d("ObbeTix", "ContactUnit onClick MalformedURLException " + urlException, urlException);

				} catch (final IOException ioException) {
					Log.d("ObbeTix", "ContactUnit onClick IOException " + ioException, ioException);
					// Network failures show a "no connection" message to the user; malformed URLs
					// are only logged.
					app.showMessage(app.getString(R.string.no_connection));

				}
			}
		} else if (v.getId() == notifyToggleId) {
			Log.d("ObbeTix", "ContactUnit onClick cloudToPhone.isListening() " + cloudToPhone.isListening());
			// Flips the push subscription based on the client's state and not on the button's
			// checked state.
			if (cloudToPhone.isListening()) {
				cloudToPhone.stopListening();
				((ToggleButton) v).setSelected(false);

			} else {
				cloudToPhone.startListening();
				((ToggleButton) v).setSelected(true);

			}
		} else if (v.getId() == emailShareButtonId) {

			final String appname = app.getString(R.string.app_full_name);

			final String subject = String.format(app.getString(R.string.base_sharing_by_suject), appname);

			// The %s placeholder is filled with the store link, which gives an HTML anchor that is
			// put into the second body string.
			String downloadLink = "<a href=\"%s\"> Download</a>";

			// The package name is URL-encoded before it is appended as the id parameter of the
			// store link.
			final String link = "http://play.google.com/store/apps/details?id="
					+ URLEncoder.encode(app.getResources().getString(R.string.app_package));

			downloadLink = String.format(downloadLink, link);

			String body1 = String.format(app.getString(R.string.base_sharing_by_email_message1), appname);
			final String body2 = String.format(app.getString(R.string.base_sharing_by_email_message2), downloadLink);

			// The two formatted message parts are joined before being wrapped in a minimal HTML
			// document.
			body1 = body1.concat(body2);

			final String body = "<html><head><title></title><body>" + body1 + "</body></html>";
			app.getResources();

			try {

				String attachmentName = "icon";
				int attachmentId = R.drawable.base_icon;

				// The app icon drawable is saved to a file, and its file URI is attached through
				// EXTRA_STREAM.
				String fullPath = BitmapLoader.saveToFile(app, attachmentName, attachmentId);
				File file = new File(fullPath);
				Uri uri = Uri.fromFile(file);
				Log.d("pic", " " + uri);

				final Intent emailIntent = new Intent(Intent.ACTION_SEND);

				emailIntent.setType("text/html");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// Html.fromHtml turns the HTML into styled text, so mail apps get formatting and a
				// tappable link.
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
				emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// A chooser created by IntentUtils lets the user pick the mail app.
				app.startActivity(IntentUtils.createChooser(app, emailIntent, "Send via email", ""));
			} catch (Exception e) {
				// Any failure while saving the attachment or starting the chooser is only printed,
				// and nothing is shown to the user.
				e.printStackTrace();
			}
		} else if (v.getId() == twitterButtonId) {
			// The tweet uses the full app name, and the OAuth consumer key and secret are read
			// from string resources.
			TwitterManager.getInstance().shareTweet(
					app,
					app.getResources().getString(R.string.app_full_name),
					app.getResources().getString(R.string.twitter_oauth_consumer_key),
					app.getResources().getString(R.string.twitter_oauth_consumer_secret));
		} else if (v.getId() == locatorButtonId) {
			// From now on, updateUi starts geocode tasks for locations passed to it.
			geocodeEnabled = true;
			addressHandler = new UpdateHandler(this);

			locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

			// Both providers are requested. A disabled provider produces a toast and a null
			// result, while an enabled one starts updates to providerListener.
			Location gpsLocation = requestLocation(LocationManager.GPS_PROVIDER, R.string.base_not_support_gps);

			Location networkLocation = requestLocation(LocationManager.NETWORK_PROVIDER, R.string.base_not_support_network);

			// A cached GPS fix is preferred over a network fix; when both are null, nothing
			// happens until providerListener receives an update.
			if (gpsLocation != null) {
				updateUi(gpsLocation);
			} else if (networkLocation != null) {
				updateUi(networkLocation);
			}
		}
	}

}

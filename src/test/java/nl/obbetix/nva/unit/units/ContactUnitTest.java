/*
 * Opens the contacts page of the running app and checks what it shows and does. That covers the
 * contact cards and their map images, the newsletter sign-up with its address check and server
 * post, and sharing by mail, Facebook and Twitter. It also covers the first-open question about
 * push messages and the locator that fills the message from the device's position. Each test
 * starts from open, which starts the app, selects page 8 and waits until the page's toggle is
 * built. views and button find widgets by type and layout order, waitFor keeps the app running
 * until an asynchronous result arrives, and DeviceGeocoder answers every address lookup.
 */
package nl.obbetix.nva.unit.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import nl.obbetix.framework.services.google.GoogleMapActivity;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;
import nl.obbetix.nva.functions.SelfLoadingImageView;
import nl.obbetix.twitter.PrepareRequestTokenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContactUnitTest.DeviceGeocoder.class)
public class ContactUnitTest extends StandInTest {
	/**
	 * The device's geocoder. Robolectric's own keeps its answer on the instance, and GeocodeTask
	 * makes its own instance.
	 */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Every call returns the same single address, whatever the coordinates or maxResults,
			// so the locator's result is fixed.
			Address address = new Address(Locale.getDefault());
			// one address line
			address.setAddressLine(0, "Hoofdweg 1");
			address.setPostalCode("1000 AA");
			address.setLocality("Amsterdam");
			address.setCountryName("Nederland");
			return Collections.singletonList(address);
		}
	}

	ObbeTix app;
	ViewGroup page;

	/** Starts the app and opens the contacts page (8) of the stand-in's unit list. */
	@Before
	public void open() throws Exception {
		app = Screen.start();
		app.getController().selectPage(8);
		page = (ViewGroup) ((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(8);
		// The page's controls appear only after it loads, so the toggle's presence shows they
		// exist. The tests rely on this for their view indexes.
		waitFor(() -> !views(page, ToggleButton.class).isEmpty());
	}

	/** Lets the app run until the condition holds (at most 5 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Returns quietly when 250 rounds pass without the condition holding, leaving the next
		// assertion to fail.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Screen.settle(20);
		}
	}

	/** The views of the type under the view, in layout order. */
	static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A matching view is taken without looking inside it. Otherwise the search goes depth
		// first through the children, which gives layout order.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The page's buttons: locator, send, share by e-mail, Facebook, Twitter. */
	ImageButton button(int index) {
		// get throws IndexOutOfBoundsException when the page has fewer buttons than index + 1.
		return views(page, ImageButton.class).get(index);
	}

	AlertDialog firstOpenQuestion() {
		// Takes the first dialog shown in the test to be the question asked when the page first
		// opens.
		return (AlertDialog) ShadowDialog.getShownDialogs().get(0);
	}

	boolean answered() {
		// Answering yes or no sets firstTimeOpened in these preferences, so true means the
		// question was answered.
		return app.getSharedPreferences("sharedInfoObbeTix", Context.MODE_PRIVATE).getBoolean("firstTimeOpened", false);
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The up comes 50 ms after the down, giving the map a short press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void showsTheContactCardsWithMapsThatOpenTheMapScreen() throws Exception {
		List<String> texts = Screen.texts(page);
		for (String text : new String[] { "ObbeTix Amsterdam", "Hoofdweg 1\n1000 AA Amsterdam", "020 123 4567", "amsterdam@obbetix.example",
				"Ma-vr 8:00-17:30\nZa 9:00-16:00", "ObbeTix Utrecht", "Stationsplein 2\n3500 AB Utrecht", "030 765 4321" }) {
			assertTrue(text, texts.contains(text));
		}
		List<SelfLoadingImageView> maps = views(page, SelfLoadingImageView.class);
		assertEquals(2, maps.size());
		// The map images load on their own; this waits until the second contact's map has its
		// image.
		waitFor(() -> maps.get(1).getDrawable() != null);
		// the stand-in's static map image, asked for with the contact's marker
		assertEquals(640, ((BitmapDrawable) maps.get(1).getDrawable()).getBitmap().getWidth());
		assertEquals(ImageView.ScaleType.CENTER, maps.get(1).getScaleType());
		boolean asked = false;
		// Looks for a request to the maps host whose query carries the second contact's marker,
		// coordinates and all. The loop runs over a copy, so requests added meanwhile cannot
		// disturb it.
		for (ContentServer.Request request : new ArrayList<ContentServer.Request>(ContentServer.requests)) {
			asked |= request.host.equals("maps.google.com") && request.query.contains("markers=color:44abff%7C52.090737,5.12142&");
		}
		assertTrue(asked);

		// Tapping the map starts the map screen with the contact's coordinates as strings, its
		// name as title and its address as snippet.
		tap(maps.get(1));
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("52.090737", map.getStringExtra("lat"));
		assertEquals("5.12142", map.getStringExtra("lng"));
		assertEquals("ObbeTix Utrecht", map.getStringExtra("title"));
		assertEquals("Stationsplein 2\n3500 AB Utrecht", map.getStringExtra("snippet"));
	}

	@Test
	public void signsUpAGoodAddressOnlyWithItsKeyAndMessage() {
		EditText email = views(page, EditText.class).get(0);
		EditText message = views(page, EditText.class).get(1);
		message.setText("Graag de nieuwsbrief");
		// The counter shows the text's length out of 150: "Graag de nieuwsbrief" has 20
		// characters.
		assertTrue(Screen.texts(page).contains("20/150"));

		email.setText("klant@obbetix");
		// This address is refused: the field turns a translucent red, argb(52, 255, 0, 0), and no
		// sign-up request is sent.
		button(1).performClick();
		assertEquals(Color.argb(52, 255, 0, 0), ((ColorDrawable) email.getBackground()).getColor());
		for (ContentServer.Request request : new ArrayList<ContentServer.Request>(ContentServer.requests)) {
			assertFalse(request.path.endsWith("mailinglist.php"));
		}

		email.setText("klant@obbetix.example");
		button(1).performClick();
		// The sign-up is the last request: a POST with app=obbetix in the query and the e-mail and
		// message in the form.
		ContentServer.Request post = ContentServer.requests.get(ContentServer.requests.size() - 1);
		assertEquals("POST /cms/mailinglist.php app=obbetix", post.method + " " + post.path + " " + post.query);
		assertEquals("klant@obbetix.example", post.form.get("email"));
		assertEquals("Graag de nieuwsbrief", post.form.get("message"));
		// the stand-in answers "succes" only to the right key
		AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(success.isShowing());
		assertEquals(app.getString(R.string.base_contact_mail_succes_message), shadowOf(success).getMessage());
	}

	@Test
	public void sharesByEmailFacebookAndTwitter() throws Exception {
		// The mail share is wrapped in a chooser, and its attachment must be an existing,
		// non-empty file.
		button(2).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Bekijk de app van ObbeTix Autobedrijf", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		button(3).performClick();
		// The Facebook login shows as a dialog whose content holds a WebView. The URL it loaded,
		// with the query removed, must be the OAuth dialog, and it must carry the app id from
		// resources.
		ViewGroup login = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		Uri url = Uri.parse(shadowOf((WebView) login.getChildAt(0)).getLastLoadedUrl());
		assertEquals("https://www.facebook.com/dialog/oauth", url.buildUpon().clearQuery().build().toString());
		assertEquals(app.getString(R.string.facebook_app_id), url.getQueryParameter("client_id"));

		button(4).performClick();
		assertEquals(PrepareRequestTokenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yesToTheFirstOpenQuestionRegistersAndTheToggleSwitches() throws Exception {
		// Yes records the answer and starts registration with the push service, using the sender
		// id from resources.
		firstOpenQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.settle(0);
		assertTrue(answered());
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(app.getString(R.string.cloud_to_phone_sender_id), register.getStringExtra("sender"));

		ToggleButton toggle = views(page, ToggleButton.class).get(0);
		// Each click flips the toggle: going off unregisters, and going on registers again.
		toggle.performClick();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
		toggle.performClick();
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void noToTheFirstOpenQuestionAndTheLocatorWritesTheAddress() throws Exception {
		// No records the answer too, but starts no service.
		firstOpenQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screen.settle(0);
		assertTrue(answered());
		assertNull(shadowOf(app).getNextStartedService());

		// Button 0 starts the locator. The simulated GPS location leads to a DeviceGeocoder
		// lookup, whose address lines are written to the message joined by ",\n" and ended with
		// "\n".
		button(0).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.370216);
		fix.setLongitude(4.895168);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		EditText message = views(page, EditText.class).get(1);
		// The address arrives asynchronously, hence the wait for a non-empty message.
		waitFor(() -> message.length() > 0);
		assertEquals("Hoofdweg 1,\n1000 AA Amsterdam,\nNederland\n", message.getText().toString());
	}
}

/*
 * Tests the Facebook share button. Without a saved token, a click opens a dialog whose WebView
 * loads the OAuth page, and redirect plays Facebook's part by passing addresses to the WebView's
 * client. A successful login saves the token and its expiry in the fbcredentials preferences and
 * opens the feed dialog, and later clicks with a saved token go straight to the feed.
 * FacebookConfig.configure supplies the app id, the default post fields and the
 * ConnectivityManager whose active network the button checks before it opens anything.
 */
package nl.obbetix.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import nl.obbetix.graphics.photoviewer.ImageShowActivity;
import nl.obbetix.graphics.photoviewer.ImageShowActivityTest;
import nl.obbetix.resources.StringIds;
import nl.obbetix.resources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class FacebookButtonTest extends StandInTest {
	Activity app;
	ConnectivityManager network;

	/** As ObbeTix.onCreate configures the sharing. */
	@Before
	public void configure() {
		new ImageShowActivityTest().holdTasks();
		app = Robolectric.setupActivity(Activity.class);
		network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		FacebookConfig.configure(app, network, "123456789012345", "De app van ObbeTix", "Download de gratis app van ObbeTix",
				"http://play.google.com/store/apps/details?id=nl.obbetix.main", "http://cms.example/cms/applications/obbetix/Icon.png");
	}

	static Uri shownUrl() {
		// The dialog's content holds a layout whose child 0 is the WebView and whose child 1 is
		// the close button.
		ViewGroup layout = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return Uri.parse(shadowOf((WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getLastLoadedUrl());
	}

	/** Facebook's part: its page sends the browser to the redirect address. */
	static void redirect(String url) {
		ViewGroup layout = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		WebView page = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		// A true return means the client handled the redirect itself instead of letting the
		// WebView load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
	}

	@Test
	public void logsInThenPostsTheFeed() {
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, ImageShowActivityTest.viewerIntent(2)).setup().get();
		ImageShowActivityTest.later(0);
		viewer.findViewById(ViewIds.facebookButton).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		Uri url = shownUrl();
		// Clearing the query leaves only the scheme, host and path to compare; the parameters are
		// checked one by one.
		assertEquals("https://www.facebook.com/dialog/oauth", url.buildUpon().clearQuery().build().toString());
		assertEquals("123456789012345", url.getQueryParameter("client_id"));
		assertEquals("publish_stream", url.getQueryParameter("scope"));
		assertEquals("touch", url.getQueryParameter("display"));

		// The token and expires_in, given in seconds, arrive in the fragment after the #.
		redirect("fbconnect://success#access_token=TOKEN&expires_in=3600");
		assertFalse(login.isShowing());
		SharedPreferences saved = app.getSharedPreferences("fbcredentials", 0);
		assertEquals("TOKEN", saved.getString("accessToken", null));
		// The expiry is stored as an absolute time in milliseconds: 3600 s becomes now plus
		// 3,600,000 ms. Checking against 3500 s leaves time for the test itself to run.
		assertTrue(saved.getLong("expires_in", 0) > System.currentTimeMillis() + 3500 * 1000);

		// on the viewer, the image's caption and address over the configured name, link and picture
		assertSame(viewer, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		url = shownUrl();
		assertEquals("https://www.facebook.com/dialog/stream.publish", url.buildUpon().clearQuery().build().toString());
		assertEquals("TOKEN", url.getQueryParameter("access_token"));
		assertEquals("123456789012345", url.getQueryParameter("app_id"));
		assertEquals("Balie", url.getQueryParameter("name"));
		assertEquals(" ", url.getQueryParameter("caption"));
		assertEquals(ImageShowActivityTest.IMAGES + "balie.png", url.getQueryParameter("link"));
		assertEquals(ImageShowActivityTest.IMAGES + "balie.png", url.getQueryParameter("picture"));
		assertNull(url.getQueryParameter("description"));
		// A post_id redirect closes the feed dialog.
		redirect("fbconnect://success?post_id=1_2");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the saved session goes straight to the feed, here with the configured fields
		new FacebookButton(app).performClick();
		url = shownUrl();
		assertEquals("TOKEN", url.getQueryParameter("access_token"));
		assertEquals("De app van ObbeTix", url.getQueryParameter("name"));
		assertEquals("Download de gratis app van ObbeTix", url.getQueryParameter("caption"));
		assertEquals("http://play.google.com/store/apps/details?id=nl.obbetix.main", url.getQueryParameter("link"));
		assertEquals("http://cms.example/cms/applications/obbetix/Icon.png", url.getQueryParameter("picture"));
		// A complete run shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void failuresGiveTheirToastsAndCloseCancels() {
		FacebookButton button = new FacebookButton(app);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, a click only shows the noConnection toast and opens no dialog.
		shadowOf(network).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals(app.getString(StringIds.noConnection), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(network).setActiveNetworkInfo(connected);

		button.performClick();
		// An error in the login redirect shows loginFailed and saves no token.
		redirect("fbconnect://success?error=invalid_scope&error_description=Bad+scope");
		assertEquals(app.getString(StringIds.loginFailed), ShadowToast.getTextOfLatestToast());
		assertNull(app.getSharedPreferences("fbcredentials", 0).getString("accessToken", null));

		button.performClick();
		redirect("fbconnect://success#access_token=TOKEN&expires_in=0");
		// The login succeeds, then the feed redirect carries an error code, which shows
		// publishFailed.
		redirect("fbconnect://success?error_code=100&error_msg=Invalid+link");
		assertEquals(app.getString(StringIds.publishFailed), ShadowToast.getTextOfLatestToast());

		// the close button cancels: the dialog goes, with no toast
		button.performClick();
		Dialog feed = ShadowDialog.getLatestDialog();
		// The token saved with expires_in=0 is still used on the next click.
		assertEquals("TOKEN", shownUrl().getQueryParameter("access_token"));
		ViewGroup layout = (ViewGroup) feed.findViewById(android.R.id.content);
		((ViewGroup) layout.getChildAt(0)).getChildAt(1).performClick();
		assertFalse(feed.isShowing());
		// Closing adds no toast, so only the three failure toasts have been counted.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}

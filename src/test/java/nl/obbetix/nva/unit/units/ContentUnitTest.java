/*
 * Robolectric tests that start the app with Screen.start, open content units by their index with
 * Screen.open, and check what each unit's page puts into its WebView or grid. The pages read from
 * ContentServer, which StandInTest runs once for the whole class, so every test here sees the same
 * server. ContentServer.down is static and shared, so a test that marks a host unreachable clears
 * it in a finally block; otherwise later tests in the class would also see the feed as down. The
 * webView helper ties the tests to the page layout.
 */
package nl.obbetix.nva.unit.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import java.util.List;

import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;
import nl.obbetix.nva.unit.units.rss.FeedAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.ContentServer;
import standin.StandInTest;

/** Content pages (units 1..5 of the stand-in's list: html, drct, rss news, facebook, twitter). */
@RunWith(RobolectricTestRunner.class)
public class ContentUnitTest extends StandInTest {
	/**
	 * A fresh app is started before each test, so a unit opened in one test never carries over to
	 * the next.
	 */
	private ObbeTix app;

	@Before
	public void startApp() throws Exception {
		app = Screen.start();
	}

	/**
	 * This relies on the page's first child holding the WebView as its own first child. If the
	 * layout changes, the casts throw ClassCastException before any assertion runs.
	 */
	private static WebView webView(ViewGroup page) {
		return (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void htmlPageShowsTheUnitsHtmlAndHandlesItsLinks() throws Exception {
		WebView web = webView(Screen.open(app, 1));
		// The html unit renders its content as data with the CMS base URL instead of loading a
		// URL, so relative links and images in that html resolve against the base.
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals("http://cms.example/cms/", data.baseUrl);
		assertTrue(data.data.startsWith("<h1>Over ons</h1><p>Bel <a href=\"tel:0201234567\">"));

		// A true result means the client handled the link itself. The dial intent is then the next
		// activity started on the app, which is read from the app's shadow.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:0201234567"));
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0201234567", dial.getDataString());

		// For a mailto link the scheme is dropped, and the bare address goes into the EXTRA_EMAIL
		// array of an ACTION_SEND intent.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@obbetix.example"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@obbetix.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Web links are not opened straight away: a dialog asks first, and the null check below
		// proves no activity starts until the user answers.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.obbetix.example/"));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.base_external_browser), shadowOf(ask).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		// In this dialog the negative button is the one that opens the browser. The intent is read
		// only after Screen.settle(0), not straight after the click.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screen.settle(0);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.obbetix.example/", browser.getDataString());
	}

	@Test
	public void drctPageLoadsTheUrl() throws Exception {
		// Unlike unit 1, the drct unit loads its page by URL, so getLastLoadedUrl holds it and no
		// data is loaded.
		assertEquals("http://cms.example/cms/pages/website.html", shadowOf(webView(Screen.open(app, 2))).getLastLoadedUrl());
	}

	@Test
	public void rssPagesShowTheirFeeds() throws Exception {
		// The news unit builds html from the feed items. Each item gives an h2 title and a text
		// paragraph opened by a br, and its link becomes a read-more anchor.
		String news = shadowOf(webView(Screen.open(app, 3))).getLastLoadDataWithBaseURL().data;
		assertTrue(news.contains("<h2>Nieuwe showroom geopend</h2><p class='text'></br>Kom langs in onze vernieuwde showroom."
				+ "  <a href='http://www.obbetix.example/nieuws/showroom' class='readmore'>Lees meer...</a></p>"));
		assertTrue(news.contains("<p class='date'>Mon, 07 Dec 2026 10:00:00 +0100</p>"));
		// the second item has no link, so no read-more link either
		assertEquals(news.indexOf("Lees meer"), news.lastIndexOf("Lees meer"));

		// The Facebook unit uses the Facebook site as its base URL, but its profile photo still
		// comes from the CMS.
		ShadowWebView.LoadDataWithBaseURL facebook = shadowOf(webView(Screen.open(app, 4))).getLastLoadDataWithBaseURL();
		assertEquals("http://www.facebook.com", facebook.baseUrl);
		assertTrue(facebook.data.contains("<h1>ObbeTix op Facebook</h1>"));
		assertTrue(facebook.data.contains("<img class='profilephoto' src='http://cms.example/cms/applications/obbetix/Icon.png'><h2>ObbeTix  </h2>"));
		assertTrue(facebook.data.contains("<p class='inhoud'>Zaterdag is het open dag bij ObbeTix!</p>"));
		// The post's date is shown reformatted as month and year, not in the feed's raw form.
		assertTrue(facebook.data.contains("December 2026"));

		// The Twitter unit is not a WebView page: its tweets go through a FeedAdapter into the
		// GridView that is the second child of the page's second child.
		ViewGroup twitter = Screen.open(app, 5);
		GridView grid = (GridView) ((ViewGroup) twitter.getChildAt(1)).getChildAt(1);
		assertTrue(grid.getAdapter() instanceof FeedAdapter);
		// These exact strings pin the spacing. The author name ends in a colon, the tweet text
		// keeps a leading space, and the date keeps a trailing space.
		List<String> texts = Screen.texts(twitter);
		assertTrue(texts.contains("Twitter / obbetix"));
		assertTrue(texts.contains("obbetix:"));
		assertTrue(texts.contains(" De nieuwe modellen staan in de showroom"));
		assertTrue(texts.contains("Wed, 09 Dec 2026 12:00:00 "));
	}

	@Test
	public void anUnreachableFeedShowsNothing() throws Exception {
		// Every request to this host now fails. Because the server is shared across the class, the
		// finally block must clear the list again.
		ContentServer.down.add("cms.example");
		try {
			ViewGroup page = Screen.open(app, 3);
			// When the feed cannot be fetched, nothing is loaded and no view is added to the page.
			// The loader is set back to invisible, so the failure ends quietly instead of showing
			// an error.
			assertNull(shadowOf(webView(page)).getLastLoadDataWithBaseURL());
			assertEquals(1, page.getChildCount());
			assertEquals(View.INVISIBLE, app.findViewById(R.id.loader).getVisibility());
		} finally {
			ContentServer.down.clear();
		}
	}
}

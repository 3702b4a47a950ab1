/*
 * Shows one configurable content page whose type and mode pick the view: a car locator, a web view
 * with inline HTML or a direct URL, an RSS feed rendered as HTML, or a grid of feed items.
 * createOverlay builds and configures the web view, createContent builds a header and grid for
 * Twitter-titled feeds, and onLoadStart fills whichever view exists, finding the grid by the
 * shared layoutId. Each of these three methods fetches the feed and stores it in feed, so the last
 * fetch wins. Units of type creaim get no view from either builder.
 */
package nl.obbetix.nva.unit.units;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import nl.obbetix.custom.carLocator.CarLocator;
import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.unit.UnitPage;
import nl.obbetix.nva.unit.units.rss.FeedAdapter;
import nl.obbetix.nva.unit.units.rss.RssFeed;
import nl.obbetix.nva.unit.units.rss.RssFetcher;
import nl.obbetix.nva.unit.units.rss.RssItem;

public final class ContentUnit extends UnitPage {
	private CarLocator carLocator;
	/**
	 * Set only by createOverlay, so it stays null for carfinder, creaim and easyreservation units;
	 * onLoadStart checks this before loading html or drct content.
	 */
	private WebView webView = null;
	/**
	 * Package-visible so PictureReadyListener and UrlOverrideClient can hide or show the loading
	 * spinner.
	 */
	LinearLayout progressLayout = null;
	private RssFeed feed;
	/**
	 * Typed XML configuration cast from getUnit; it supplies the type, mode, content and
	 * background colour.
	 */
	private nl.obbetix.main.xml.unit.ContentUnit config;

	public ContentUnit(ObbeTix obbeTix, int unitId) {
		super(obbeTix, unitId, "content");
		config = (nl.obbetix.main.xml.unit.ContentUnit) getUnit();
	}

	@Override
	protected final View createContent() {
		// Returns null unless the mode is rss and the fetched feed's title contains twitter; then
		// it returns a vertical layout with a title row above an empty grid that onLoadStart
		// fills.
		View v = null;
		if (!config.getType().equals("creaim")) {
			if (config.getMode().equals("rss")) {
				feed = RssFetcher.fetch(config.getContent());
				// Together with the inner null check, only a fetched feed whose lower-cased title
				// contains twitter reaches the builder; a failed fetch leaves v null.
				if (feed == null || feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) {
					if (feed != null) {
						v = new LinearLayout(app);
						((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
						v.setPadding(app.getController().toPixels(7), app.getController().toPixels(0), app.getController().toPixels(7), app.getController().toPixels(7));
						v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// getBgColor is used without a leading #, so a value such as FFFFFF
						// becomes #FFFFFF; a malformed value makes Color.parseColor throw.
						v.setBackgroundColor(Color.parseColor("#" + config.getBgColor()));
						GridView grid = new GridView(app);
						// The grid takes layoutId so onLoadStart can find it again through
						// app.findViewById.
						grid.setId(layoutId);
						grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
						grid.setOnTouchListener(app.getController().getGestureListener());
						grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						if (feed == null) {
							LinearLayout linearlayout = new LinearLayout(app);
							TextView error = new TextView(app);
							error.setText(app.getString(R.string.base_error_content_rrs));
							error.setTextColor(Color.WHITE);
							linearlayout.addView(error);
							v = linearlayout;
						} else {
							LinearLayout linearlayout = new LinearLayout(app);
							linearlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							if (feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) {
								ImageView logo = new ImageView(app);
								logo.setImageResource(R.drawable.base_twitter_icon);
								logo.setPadding(app.getController().toPixels(0), app.getController().toPixels(8), app.getController().toPixels(5), app.getController().toPixels(5));
								linearlayout.addView(logo);
							}
							TextView name = new TextView(app);
							name.setText(feed.getTitle());
							name.setTextColor(Color.BLACK);
							name.setPadding(app.getController().toPixels(2), app.getController().toPixels(8), app.getController().toPixels(0), app.getController().toPixels(5));
							name.setGravity(Gravity.BOTTOM);
							name.setTextSize(18);
							name.setTypeface(Typeface.create("droid Sans", Typeface.BOLD));
							linearlayout.addView(name);
							((LinearLayout) v).addView(linearlayout);
							((LinearLayout) v).addView(grid);
						}
					}
				}
			}
		}
		return v;
	}

	@Override
	protected final View createOverlay() {
		// Returns a CarLocator for carfinder units; for html, drct and rss modes on units that are
		// not easyreservation, it returns the inflated content layout; otherwise it returns null.
		View v = null;
		if (!config.getType().equals("creaim")) {
			if (config.getType().equals("carfinder")) {
				// Carfinder units drop the page padding so the locator fills the whole area.
				setPadding(0, 0, 0, 0);
				carLocator = new CarLocator(app);
				v = carLocator;
			} else if ((config.getMode().equals("html") || config.getMode().equals("drct") || config.getMode().equals("rss"))
					&& !config.getType().equalsIgnoreCase("easyreservation")) {
				v = LayoutInflater.from(app).inflate(R.layout.base_content_layout, null);
				progressLayout = (LinearLayout) v.findViewById(R.id.content_progressLayout);
				webView = (WebView) v.findViewById(R.id.content_webview);
				feed = RssFetcher.fetch(config.getContent());
				// Because && binds tighter than ||, this means html, or drct, or a fetched feed
				// whose title lacks twitter; Twitter feeds keep an unconfigured web view because
				// they are shown in the grid.
				if (config.getMode().equals("html") || config.getMode().equals("drct") || feed != null && !feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) {
					webView.setPictureListener(new PictureReadyListener(this));
					webView.setWebViewClient(new UrlOverrideClient(this));
					webView.setBackgroundColor(Color.parseColor("#" + config.getBgColor()));
					webView.setId(layoutId);
					Display display = app.getWindowManager().getDefaultDisplay();
					int scale;
					// Pages under the built-in applications prefix get 10 px vertical padding,
					// overview-mode loading and overlay scrollbars, and are scaled for a 320-wide
					// layout; other pages are scaled for a 300-wide layout.
					if (config.getContent().startsWith("http://sitebuilder.example/cms/applications/")) {
						setPadding(0, 10, 0, 10);
						webView.getSettings().setLoadWithOverviewMode(true);
						webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
						// The scale is a percentage that fits the layout width into the display
						// width minus the side padding; for example, a 480 px display with no side
						// padding gives 480 / 320 * 100 = 150.
						scale = (int) (((float) display.getWidth() - (float) getPaddingLeft() - (float) getPaddingRight()) / 320.0F * 100F);
					} else {
						// The same formula for a 300-wide layout gives 480 / 300 * 100 = 160,
						// truncated to an int.
						scale = (int) (((float) display.getWidth() - (float) getPaddingLeft() - (float) getPaddingRight()) / 300.0F * 100F);
					}
					webView.setInitialScale(scale);
				}
			}
		}
		return v;
	}

	@Override
	protected final void onLoadStart() {
		// html mode loads the configured markup directly, with base_url plus cms_url as the base
		// so relative links and images resolve against it.
		if (config.getMode().equals("html") && webView != null) {
			app.setProgressVisible(false);
			webView.loadDataWithBaseURL(app.getString(R.string.base_url) + app.getResources().getString(R.string.cms_url),
					config.getContent(), "text/html", "utf-8", null);
		}
		if (config.getMode().equals("drct")) {
			if (!config.getType().equalsIgnoreCase("easyreservation") && webView != null) {
				app.setProgressVisible(false);
				webView.loadUrl(config.getContent());
			}
		}
		// rss mode fetches again and picks a rendering by the lower-cased title: titles without
		// twitter or facebook become an HTML list, facebook titles a styled feed, and the rest go
		// to createContent's grid.
		if (config.getMode().equals("rss")) {
			app.setProgressVisible(false);
			feed = RssFetcher.fetch(config.getContent());
			if (feed != null && !feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter") && !feed.getTitle().toLowerCase().contains("facebook")) {
				ArrayList<RssItem> items = feed.getItems();
				String feedString = "<HTML><HEAD>"
						+ "<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">";
				feedString = feedString
						+ "<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>";
				RssItem feedItem;
				// The update clause appends each item's date paragraph after the loop body, so
				// each item reads title, text, optional read-more link, then date.
				for (Iterator<RssItem> iterator = items.iterator(); iterator.hasNext(); feedString = feedString + "<p class='date'>"
						+ feedItem.getDate() + "</p>") {
					feedItem = iterator.next();
					feedString = feedString + "<h2>" + feedItem.getTitle() + "</h2>";
					feedString = feedString + "<p class='text'></br>" + feedItem.getDescription();
					// Items with a null or empty link get no read-more anchor.
					if (feedItem.getLink() != null && !feedItem.getLink().equals("")) {
						feedString = feedString + "  <a href='" + feedItem.getLink() + "' class='readmore'>Lees meer...</a></p>\r\n";
					}
				}

				feedString = feedString + "</BODY></HTML>";
				webView.loadDataWithBaseURL(app.getString(R.string.base_url) + app.getResources().getString(R.string.cms_url), feedString,
						"text/html", "utf-8", null);
			} else if (feed != null && feed.getTitle().toLowerCase(Locale.ENGLISH).contains("facebook")) {
				ArrayList<RssItem> items = feed.getItems();
				String feedString = "<HTML><HEAD>"
						+ "<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">";
				feedString = feedString
						+ "<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>";
				feedString = feedString
						+ "<div id='facebookfeed'><img class='fbicon' src='http://www.sitebuilder.example/cms/app_resources/f_logo.png'>";
				feedString = feedString + "<h1>" + feed.getTitle() + "</h1>\r\n";
				RssItem feedItem;
				for (Iterator<RssItem> iterator = items.iterator(); iterator.hasNext();) {
					feedItem = iterator.next();
					// The first item without a feed logo sets the app icon URL, built from
					// resource strings, as the logo; later items reuse it.
					if (feed.getLogo() == null || feed.getLogo().equals("")) {
						String image = app.getResources().getString(R.string.base_url) + app.getResources().getString(R.string.application_url)
								+ app.getResources().getString(R.string.application_url_name) + app.getResources().getString(R.string.icon_url);
						feed.setLogo(image);
					}
					feedString = feedString + "<hr />" + "<img class='profilephoto' src='" + feed.getLogo() + "'>";
					// Any occurrence of the item's date inside the author text is replaced by a
					// space.
					feedString = feedString + "<h2>" + feedItem.getAuthor().replace(feedItem.getDate(), " ") + "</h2>\r\n";
					feedString = feedString + "<p class='inhoud'>" + feedItem.getDescription() + "</p>\r\n";
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH);
					SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
					String date = feedItem.getDate();
					try {
						// Replacing T with a space makes an ISO-style timestamp match the input
						// pattern; on a ParseException the raw feed value is kept.
						Date inputDate = inputFormat.parse(feedItem.getDate().replace("T", " ").trim());
						// The reformatted date is shown in the device's default time zone.
						outputFormat.setTimeZone(TimeZone.getDefault());
						date = outputFormat.format(inputDate);
					} catch (ParseException exception) {
						// unparsable dates are shown as delivered by the feed
					}
					feedString = feedString + "<span class='date'>" + date + "</span>\r\n";
				}

				feedString = feedString + "</div></BODY></HTML>";
				// The Facebook site is the base URL, so relative links in the item HTML resolve
				// against it.
				webView.loadDataWithBaseURL("http://www.facebook.com", feedString, "text/html", "utf-8", null);
			} else if (feed != null) {
				// Feeds reaching this branch have twitter but not facebook in their title; they
				// are listed by a FeedAdapter on the grid that createContent registered under
				// layoutId.
				GridView grid = (GridView) app.findViewById(layoutId);
				FeedAdapter feedAdapter = new FeedAdapter(app, feed);
				grid.setAdapter(feedAdapter);
			}
		}
		// The loader is hidden on every path, including modes that load nothing.
		hideLoader();
	}
}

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
import nl.obbetix.nva.unit.units.rss.RssItem;

public final class ContentUnit extends UnitPage {
	private CarLocator carLocator;
	private WebView webView = null;
	LinearLayout progressLayout = null;
	private RssFeed feed;
	ObbeTix app2;
	private nl.obbetix.main.xml.unit.ContentUnit config;

	public ContentUnit(ObbeTix obbeTix, int unitId) {
		super(obbeTix, unitId, "content");
		app2 = obbeTix;
		config = (nl.obbetix.main.xml.unit.ContentUnit) getUnit();
	}

	@Override
	protected final View createContent() {
		View v = null;
		if (!config.getType().equals("creaim")) {
			if (config.getMode().equals("rss")) {
				new nl.obbetix.nva.unit.units.rss.RssFetcher();
				feed = nl.obbetix.nva.unit.units.rss.RssFetcher.fetch(config.getContent());
				if (feed == null || feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) {
					if (feed != null) {
						v = new LinearLayout(app2);
						((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
						v.setPadding(app2.getController().toPixels(7), app2.getController().toPixels(0), app2.getController().toPixels(7), app2.getController().toPixels(7));
						v.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
						v.setBackgroundColor(Color.parseColor("#" + config.getBgColor()));
						GridView grid = new GridView(app2);
						grid.setId(layoutId);
						grid.setSelector(new ColorDrawable(0));
						grid.setOnTouchListener(app2.getController().getGestureListener());
						grid.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
						if (feed == null) {
							LinearLayout linearlayout = new LinearLayout(app2);
							TextView error = new TextView(app2);
							error.setText(app2.getString(R.string.base_error_content_rrs));
							error.setTextColor(-1);
							linearlayout.addView(error);
							v = linearlayout;
						} else {
							LinearLayout linearlayout = new LinearLayout(app2);
							linearlayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
							if (feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) {
								ImageView logo = new ImageView(app2);
								logo.setImageResource(R.drawable.base_twitter_icon);
								logo.setPadding(app2.getController().toPixels(0), app2.getController().toPixels(8), app2.getController().toPixels(5), app2.getController().toPixels(5));
								linearlayout.addView(logo);
							}
							TextView name = new TextView(app2);
							name.setText(feed.getTitle());
							name.setTextColor(-16777216);
							name.setPadding(app2.getController().toPixels(2), app2.getController().toPixels(8), app2.getController().toPixels(0), app2.getController().toPixels(5));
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
		View v = null;
		if (!config.getType().equals("creaim")) {
			if (config.getType().equals("carfinder")) {
				setPadding(0, 0, 0, 0);
				carLocator = new CarLocator(app2);
				v = carLocator;
			} else if ((config.getMode().equals("html") || config.getMode().equals("drct") || config.getMode().equals("rss"))
					&& !config.getType().equalsIgnoreCase("easyreservation")) {
				v = LayoutInflater.from(app2).inflate(R.layout.base_content_layout, null);
				progressLayout = (LinearLayout) v.findViewById(R.id.content_progressLayout);
				webView = (WebView) v.findViewById(R.id.content_webview);
				new nl.obbetix.nva.unit.units.rss.RssFetcher();
				feed = nl.obbetix.nva.unit.units.rss.RssFetcher.fetch(config.getContent());
				if (config.getMode().equals("html") || config.getMode().equals("drct") || feed != null && !feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter")) {
					webView.setPictureListener(new PictureReadyListener(this));
					webView.setWebViewClient(new UrlOverrideClient(this));
					webView.setBackgroundColor(Color.parseColor("#" + config.getBgColor()));
					webView.setId(layoutId);
					Display display = app2.getWindowManager().getDefaultDisplay();
					int scale;
					if (config.getContent().startsWith("http://sitebuilder.example/cms/applications/")) {
						setPadding(0, 10, 0, 10);
						webView.getSettings().setLoadWithOverviewMode(true);
						webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
						scale = (int) (((float) display.getWidth() - (float) getPaddingLeft() - (float) getPaddingRight()) / 320.0F * 100F);
					} else {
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
		if (config.getMode().equals("html") && webView != null) {
			app2.setProgressVisible(false);
			webView.loadDataWithBaseURL(new StringBuilder(String.valueOf(app2.getString(R.string.base_url))).append(app2.getResources().getString(R.string.cms_url)).toString(),
					config.getContent(), "text/html", "utf-8", null);
		}
		if (config.getMode().equals("drct")) {
			if (!config.getType().equalsIgnoreCase("easyreservation") && webView != null) {
				app2.setProgressVisible(false);
				webView.loadUrl(config.getContent());
			}
		}
		if (config.getMode().equals("rss")) {
			app2.setProgressVisible(false);
			new nl.obbetix.nva.unit.units.rss.RssFetcher();
			feed = nl.obbetix.nva.unit.units.rss.RssFetcher.fetch(config.getContent());
			if (feed != null && !feed.getTitle().toLowerCase(Locale.ENGLISH).contains("twitter") && !feed.getTitle().toLowerCase().contains("facebook")) {
				ArrayList<RssItem> newList = feed.getItems();
				String feedString = new StringBuilder(String.valueOf("<HTML><HEAD>"))
						.append("<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">").toString();
				feedString = new StringBuilder(String.valueOf(feedString)).append(
						"<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>").toString();
				RssItem feedItem;
				for (Iterator<RssItem> iterator = newList.iterator(); iterator.hasNext(); feedString = new StringBuilder(String.valueOf(feedString)).append("<p class='date'>")
						.append(feedItem.getDate()).append("</p>").toString()) {
					feedItem = iterator.next();
					feedString = new StringBuilder(String.valueOf(feedString)).append("<h2>").append(feedItem.getTitle()).append("</h2>").toString();
					feedString = new StringBuilder(String.valueOf(feedString)).append("<p class='text'></br>").append(feedItem.getDescription()).toString();
					if (feedItem.getLink() != null && !feedItem.getLink().equals("")) {
						feedString = new StringBuilder(String.valueOf(feedString)).append("  <a href='").append(feedItem.getLink()).append("' class='readmore'>Lees meer...</a></p>\r\n")
								.toString();
					}
				}

				feedString = new StringBuilder(String.valueOf(feedString)).append("</BODY></HTML>").toString();
				webView.loadDataWithBaseURL(new StringBuilder(String.valueOf(app2.getString(R.string.base_url))).append(app2.getResources().getString(R.string.cms_url)).toString(), feedString,
						"text/html", "utf-8", null);
			} else if (feed != null && feed.getTitle().toLowerCase(Locale.ENGLISH).contains("facebook")) {
				ArrayList<RssItem> newList = feed.getItems();
				String feedString = new StringBuilder(String.valueOf("<HTML><HEAD>"))
						.append("<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/content.css\" rel=\"stylesheet\" type=\"text/css\">").toString();
				feedString = new StringBuilder(String.valueOf(feedString)).append(
						"<LINK href=\"http://sitebuilder.example/cms/tiny_mce/themes/advanced/skins/default/android.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><BODY>").toString();
				feedString = new StringBuilder(String.valueOf(feedString))
						.append("<div id='facebookfeed'><img class='fbicon' src='http://www.sitebuilder.example/cms/app_resources/f_logo.png'>").toString();
				feedString = new StringBuilder(String.valueOf(feedString)).append("<h1>").append(feed.getTitle()).append("</h1>\r\n").toString();
				RssItem feedItem;
				for (Iterator<RssItem> iterator = newList.iterator(); iterator.hasNext();) {
					feedItem = iterator.next();
					if (feed.getLogo() == null || feed.getLogo().equals("")) {
						String image = new StringBuilder(String.valueOf(app2.getResources().getString(R.string.base_url))).append(app2.getResources().getString(R.string.application_url))
								.append(app2.getResources().getString(R.string.application_url_name)).append(app2.getResources().getString(R.string.icon_url)).toString();
						feed.setLogo(image);
					}
					feedString = new StringBuilder(String.valueOf(feedString)).append("<hr />").append("<img class='profilephoto' src='").append(feed.getLogo()).append("'>").toString();
					feedString = new StringBuilder(String.valueOf(feedString)).append("<h2>").append(feedItem.getAuthor().replace(feedItem.getDate(), " ")).append("</h2>\r\n").toString();
					feedString = new StringBuilder(String.valueOf(feedString)).append("<p class='inhoud'>").append(feedItem.getDescription()).append("</p>\r\n").toString();
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.ENGLISH);
					SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
					String date = feedItem.getDate();
					try {
						Date inputDate = inputFormat.parse(feedItem.getDate().replace("T", " ").trim());
						outputFormat.setTimeZone(TimeZone.getDefault());
						date = outputFormat.format(inputDate);
					} catch (ParseException execption) {
						// unparsable dates are shown as delivered by the feed
					}
					feedString = new StringBuilder(String.valueOf(feedString)).append("<span class='date'>").append(date).append("</span>\r\n").toString();
				}

				feedString = new StringBuilder(String.valueOf(feedString)).append("</div></BODY></HTML>").toString();
				webView.loadDataWithBaseURL("http://www.facebook.com", feedString, "text/html", "utf-8", null);
			} else if (feed != null) {
				GridView grid = (GridView) app2.findViewById(layoutId);
				FeedAdapter feedAdapter = new FeedAdapter(app2, feed);
				grid.setAdapter(feedAdapter);
			}
		}
		hideLoader();
	}
}

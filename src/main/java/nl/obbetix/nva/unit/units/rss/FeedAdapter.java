package nl.obbetix.nva.unit.units.rss;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.obbetix.main.ObbeTix;

/**
 * Shows a feed as one vertical row per item; a feed whose title contains "twitter", in any case,
 * is shown as tweets.
 */
public final class FeedAdapter extends BaseAdapter {
	private ObbeTix context;
	private RssFeed feed;
	private boolean twitterMode = false;

	public FeedAdapter(ObbeTix c, RssFeed f) {
		context = c;
		feed = f;

		// The feed must have a title; a null title throws here.
		if (feed.getTitle().toLowerCase().contains("twitter")) {
			twitterMode = true;
		}
	}

	public final int getCount() {
		return feed.getItems().size();
	}

	public final Object getItem(int position) {
		return feed.getItems().get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are emptied and rebuilt; -1 and -2 are MATCH_PARENT and WRAP_CONTENT,
		// orientation 1 is vertical.
		if (convertView == null) {
			convertView = new LinearLayout(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
			((LinearLayout) convertView).setOrientation(1);
		}

		((LinearLayout) convertView).removeAllViews();

		RssItem currentItem = (RssItem) feed.getItems().get(position);

		if (twitterMode) {
			// For the title "Twitter / news" the name is "news", and a "news:" prefix is removed
			// from each tweet text.
			String username = feed.getTitle().replace("Twitter / ", "");
			TextView name = new TextView(context);
			name.setText(feed.getTitle().replace("Twitter / ", "") + ":");
			name.setTypeface(Typeface.create("droid Sans", 1));
			name.setTextColor(Color.parseColor("#33ccff"));
			((LinearLayout) convertView).addView(name);

			TextView test = new TextView(context);
			test.setTextColor(Color.BLACK);
			test.setText(currentItem.getDescription().replace(username + ":", "").replace("     ", ""));
			test.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
			// Mask 3 links web URLs (1) and email addresses (2).
			Linkify.addLinks(test, 3);
			test.setLinkTextColor(Color.parseColor("#33ccff"));
			((LinearLayout) convertView).addView(test);

		} else {
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setText(Html.fromHtml(currentItem.getTitle()),
					TextView.BufferType.SPANNABLE);
			name.setTypeface(Typeface.DEFAULT_BOLD);
			name.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
			((LinearLayout) convertView).addView(name);

			TextView test = new TextView(context);
			test.setTextColor(Color.BLACK);
			test.setText(Html.fromHtml(currentItem.getDescription()),
					TextView.BufferType.SPANNABLE);
			test.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
			Linkify.addLinks(name, 3);
			test.setLinkTextColor(Color.parseColor("#33ccff"));
			((LinearLayout) convertView).addView(test);
		}

		TextView date = new TextView(context);
		date.setTextColor(Color.GRAY);
		date.setTextSize(12.0F);
		// Drops a "+0000" offset and runs of four spaces; every item needs a date, since a null
		// date throws.
		date.setText(currentItem.getDate().replace("+0000", "").replace("    ", ""));
		date.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
		// The 7 dp bottom padding separates one item from the next.
		date.setPadding(0, 0, 0, context.getController().toPixels(7));
		((LinearLayout) convertView).addView(date);

		return convertView;
	}
}

/*
 * Backs a list view with the items of one parsed RssFeed, turning each RssItem into a vertical
 * LinearLayout of text rows. The constructor decides once, from the feed title, which of two row
 * layouts getView builds. Count, item lookup and row ids all read the feed's item list by
 * position, so the rows follow that list's current order and size.
 */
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

public final class FeedAdapter extends BaseAdapter {
	private ObbeTix context;
	private RssFeed feed;
	/**
	 * Set only in the constructor, and true when the lowercased feed title contains "twitter",
	 * e.g. a title of "Twitter / newsdesk".
	 */
	private boolean twitterMode = false;

	public FeedAdapter(ObbeTix c, RssFeed f) {
		context = c;
		feed = f;

		// Needs a non-null title; the match ignores case because the title is lowercased first.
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
		// Recycled rows are emptied and rebuilt.
		if (convertView == null) {
			convertView = new LinearLayout(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
		}

		((LinearLayout) convertView).removeAllViews();

		// The cast relies on the list holding only RssItems, which is what RssFeed.addItem puts
		// there.
		RssItem currentItem = (RssItem) feed.getItems().get(position);

		if (twitterMode) {
			// Strips the "Twitter / " prefix, so "Twitter / newsdesk" gives "newsdesk". That name
			// heads the row with a colon and is cut from the tweet text below.
			String username = feed.getTitle().replace("Twitter / ", "");
			TextView name = new TextView(context);
			name.setText(feed.getTitle().replace("Twitter / ", "") + ":");
			name.setTypeface(Typeface.create("droid Sans", Typeface.BOLD));
			name.setTextColor(Color.parseColor("#33ccff"));
			((LinearLayout) convertView).addView(name);

			TextView descriptionText = new TextView(context);
			descriptionText.setTextColor(Color.BLACK);
			// Removes "username:" and runs of five spaces, e.g. "newsdesk: hello" becomes "
			// hello".
			descriptionText.setText(currentItem.getDescription().replace(username + ":", "").replace("     ", ""));
			descriptionText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Tweet text is not parsed as HTML; its URLs and e-mail addresses become tappable
			// links in the same blue as the name.
			Linkify.addLinks(descriptionText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			descriptionText.setLinkTextColor(Color.parseColor("#33ccff"));
			((LinearLayout) convertView).addView(descriptionText);

		} else {
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			// Outside the Twitter layout, title and description may carry HTML markup, which
			// Html.fromHtml turns into styled spans.
			name.setText(Html.fromHtml(currentItem.getTitle()),
					TextView.BufferType.SPANNABLE);
			name.setTypeface(Typeface.DEFAULT_BOLD);
			name.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((LinearLayout) convertView).addView(name);

			TextView descriptionText = new TextView(context);
			descriptionText.setTextColor(Color.BLACK);
			descriptionText.setText(Html.fromHtml(currentItem.getDescription()),
					TextView.BufferType.SPANNABLE);
			descriptionText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Linkify.addLinks(name, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			descriptionText.setLinkTextColor(Color.parseColor("#33ccff"));
			((LinearLayout) convertView).addView(descriptionText);
		}

		// The date row is appended after either layout.
		TextView date = new TextView(context);
		date.setTextColor(Color.GRAY);
		date.setTextSize(12.0F);
		// A literal "+0000" zone offset and every run of four spaces are removed from the raw date
		// text.
		date.setText(currentItem.getDate().replace("+0000", "").replace("    ", ""));
		date.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Bottom padding of 7, converted through the controller's toPixels, separates this item
		// from the next.
		date.setPadding(0, 0, 0, context.getController().toPixels(7));
		((LinearLayout) convertView).addView(date);

		return convertView;
	}
}

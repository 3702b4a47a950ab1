/*
 * Holds what RssHandler collects from one feed: its title, its logo text, and its items in
 * document order, with getItems returning the live list itself.
 */
package nl.obbetix.nva.unit.units.rss;

import java.util.ArrayList;

public final class RssFeed {
	private String title;
	private String logo;
	private ArrayList items;

	public RssFeed() {
		items = new ArrayList();
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void addItem(RssItem item) {
		items.add(item);
	}

	public final String getTitle() {
		return title;
	}

	public final void setLogo(String logo) {
		this.logo = logo;
	}

	public final String getLogo() {
		return logo;
	}
}

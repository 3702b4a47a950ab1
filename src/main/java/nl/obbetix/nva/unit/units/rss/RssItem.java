/*
 * Plain holder for one feed entry's title, description, date, link and author as raw strings.
 * RssHandler fills these from element text, and a field whose element never appeared stays null.
 */
package nl.obbetix.nva.unit.units.rss;

public final class RssItem {
	private String title, description, date, link, author;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}
}

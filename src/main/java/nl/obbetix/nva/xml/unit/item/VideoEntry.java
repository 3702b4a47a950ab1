/*
 * Only the title is fixed at construction. The URL is "" until setUrl runs, and VideoUnit trims it
 * and derives the thumbnail name from it.
 */
package nl.obbetix.nva.xml.unit.item;

/**
 * One video of a videos unit: its title and, as body text, its URL. The list's id and duration
 * are read by nothing.
 */
public final class VideoEntry {
	private final String title;
	private String url = "";

	public VideoEntry(int id, String duration, String title) {
		this.title = title;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}
}

package nl.obbetix.nva.xml.unit.item;

/**
 * One video of a videos unit: its title and duration, and, as body text, its URL.
 */
public final class VideoEntry {
	private final int id;
	private final String duration;
	private final String title;
	private String url = "";

	public VideoEntry(int id, String duration, String title) {
		this.id = id;
		this.duration = duration;
		this.title = title;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getId() {
		return id;
	}

	public final String getDuration() {
		return duration;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}
}

/*
 * Holds an image's subtitle, fixed at construction, and its file name, which arrives later through
 * setText. The file name stays "" if setText never runs, and getTitle returns the subtitle.
 */
package nl.obbetix.nva.xml.unit.item;

/**
 * One image of a graphics unit: its subtitle and, as body text, its file name.
 */
public final class GraphicItem {
	private final int id;
	private final String subtitle;
	private String text = "";

	public GraphicItem(int id, String subtitle) {
		this.id = id;
		this.subtitle = subtitle;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getTitle() {
		return subtitle;
	}

	public final String getFileName() {
		return text;
	}
}

/*
 * Works like GraphicItem, plus a byte count. The title and the size are fixed at construction, and
 * the file name comes later through setText, defaulting to "".
 */
package nl.obbetix.nva.xml.unit.item;

/**
 * One document of a pdf unit: its subtitle, its size in bytes and, as body text, its file name
 * (without extension).
 */
public final class PdfDocumentItem {
	private final int id;
	private final String subtitle;
	private final int contentLength;
	private String text = "";

	public PdfDocumentItem(int id, String subtitle, int contentLength) {
		this.id = id;
		this.subtitle = subtitle;
		this.contentLength = contentLength;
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

	/**
	 * The document's size, for example "120 kB".
	 */
	public final String getDescription() {
		// Rounds up to whole units of 1024 bytes: 0 gives "0 kB", 1 and 1024 give "1 kB", 1025
		// gives "2 kB". Because the arithmetic is int, a contentLength above Integer.MAX_VALUE -
		// 1023 overflows the addition and yields a negative size.
		return (contentLength + 1023) / 1024 + " kB";
	}
}

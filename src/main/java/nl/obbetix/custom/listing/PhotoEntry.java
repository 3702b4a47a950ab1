/*
 * Holds a photo's number from the feed together with its image URL, which is set after
 * construction.
 */
package nl.obbetix.custom.listing;

public final class PhotoEntry {
	private int number;
	private String url;

	public PhotoEntry() {
	}

	public PhotoEntry(int number) {
		this.number = number;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getNumber() {
		return number;
	}
}

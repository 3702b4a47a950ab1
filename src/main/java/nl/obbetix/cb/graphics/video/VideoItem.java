/*
 * Holds one video entry: its URL, title and thumbnail URL, set by whoever builds the list and read
 * by the loader and the adapter.
 */
package nl.obbetix.cb.graphics.video;

public final class VideoItem {

	private String url;
	private String title;
	private String thumbnailUrl;
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}

/*
 * Adds one URL to the common entity fields; it is null until set.
 */
package gr.dravarex.client.android.api;

/**
 * A piece of content, such as a message's attachment, with the URL it is served at.
 */
public class WzContent extends WzEntity {

	private String url;

	public WzContent() {
		super();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

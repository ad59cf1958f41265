/*
 * Carries only the created item's int id, which reads 0 if the answer has none.
 */
package gr.dravarex.client.android.api;

/**
 * The server's answer to a request that creates something: the new item's id.
 */
public class WzResponse {

	private int id;

	public WzResponse() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}

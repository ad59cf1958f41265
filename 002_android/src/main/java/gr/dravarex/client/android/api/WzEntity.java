/*
 * Holds the fields every entity shares, all with Java defaults until set. The int id and thumbnail
 * id read 0 and the strings read null. When creating something, the tests take the new id from a
 * WzResponse rather than from the entity they posted.
 */
package gr.dravarex.client.android.api;

/**
 * Base of the DravaRex entities: the fields every entity the server reads and writes carries.
 * The type is a value such as "poi.cafe"; the type label is its name for display, such as "Cafe".
 */
public class WzEntity {

	/**
	 * 0 until the server assigns one; tests compare it with the id from the create response.
	 */
	private int id;
	private String title;
	private String content;
	private String type;
	/**
	 * The server fills this in from the type: a location posted with only "poi.cafe" comes back
	 * with the label "Cafe".
	 */
	private String typeLabel;
	private String thumbnailURL;
	/**
	 * An int, so a missing thumbnail reads 0, not null.
	 */
	private int thumbnailID;

	public WzEntity() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeLabel() {
		return typeLabel;
	}

	public void setTypeLabel(String typeLabel) {
		this.typeLabel = typeLabel;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public int getThumbnailID() {
		return thumbnailID;
	}

	public void setThumbnailID(int thumbnailID) {
		this.thumbnailID = thumbnailID;
	}
}

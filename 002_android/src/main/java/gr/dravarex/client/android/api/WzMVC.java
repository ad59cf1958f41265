/*
 * Bean for one message board community: its status, moderation flag, board id and registration
 * ids, filled through plain getters and setters.
 */
package gr.dravarex.client.android.api;

import java.util.List;

/**
 * Message Value Container.
 * Model class to represent Message Board Communities (MVCs)
 */
public class WzMVC extends WzEntity {

	/**
	 * Null until set; any text is accepted.
	 */
	private String status;
	/**
	 * False until set.
	 */
	private boolean moderated;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int messageboardID;
	/**
	 * Exposed as the bean property mvcRegistrations through its accessors, not registrations; null
	 * until set.
	 */
	private List<Integer> registrations;

	// ------------------------------------------------------------ Constructors
	/**
	 * Constructor
	 */
	public WzMVC() {
		// Leaves every field at its default: null for the references, false and 0 for the
		// primitives.
		super();
	}

	
	// ------------------------------------------------ Getters and Setters
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isModerated() {
		return moderated;
	}

	public void setModerated(boolean moderated) {
		this.moderated = moderated;
	}

	public int getMessageboardID() {
		return messageboardID;
	}

	public void setMessageboardID(int messageboardID) {
		this.messageboardID = messageboardID;
	}

	public List<Integer> getMvcRegistrations() {
		return registrations;
	}

	public void setMvcRegistrations(List<Integer> registrations) {
		this.registrations = registrations;
	}

}

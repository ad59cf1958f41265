/*
 * Bean for one message: its parent community id, the id it refers to, topic and rating flags, an
 * optional rate and the linked location ids. Arrays of it are what MessagesTemplate returns.
 */
package gr.dravarex.client.android.api;

import java.math.BigDecimal;
import java.util.List;

/**
 * Dravarex Message
 */
public class WzMessage extends WzEntity {

	/**
	 * Primitive ids default to 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private int parentMvcID;
	/**
	 * Also reads 0 when unset, the same as parentMvcID.
	 */
	private int refersToID;
	/**
	 * Topic and rating are independent flags; nothing here keeps them from both being true or both
	 * false.
	 */
	private boolean topic;
	private boolean rating;
	/**
	 * Null unless set, and set independently of the rating flag.
	 */
	private BigDecimal rate;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show here.
	 */
	private List<Integer> locationIDs;

	
	// ------------------------------------------------------------ Constructors
	/**
	 * Constructor
	 */
	public WzMessage() {
		// Fields keep their defaults until the setters run.
		super();
	}

	
	// ------------------------------------------------ Getters and Setters
	public int getParentMvcID() {
		return parentMvcID;
	}

	public void setParentMvcID(int parentMvcID) {
		this.parentMvcID = parentMvcID;
	}

	public int getRefersToID() {
		return refersToID;
	}

	public void setRefersToID(int refersToID) {
		this.refersToID = refersToID;
	}

	public boolean isTopic() {
		return topic;
	}

	public void setTopic(boolean topic) {
		this.topic = topic;
	}

	public boolean isRating() {
		return rating;
	}

	public void setRating(boolean rating) {
		this.rating = rating;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<Integer> getLocationIDs() {
		return locationIDs;
	}

	public void setLocationIDs(List<Integer> locationIDs) {
		this.locationIDs = locationIDs;
	}

}

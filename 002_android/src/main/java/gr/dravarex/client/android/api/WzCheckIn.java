/*
 * Adds a check-in's location and profile ids, the location's title and its check-in and checkout
 * times to the common entity fields. To post a check-in, the tests set the location id, title and
 * check-in time. The profile history later shows that title and time.
 */
package gr.dravarex.client.android.api;

import java.util.Date;

/**
 * A profile's check-in at a location; the checkout time stays null until it checks out.
 */
public class WzCheckIn extends WzEntity {

	/**
	 * Must be the id the server returned when the location was created; a tapped history row
	 * passes it on.
	 */
	private int locationID;
	private int profileID;
	private String locationTitle;
	/**
	 * The profile history shows this Date through its toString.
	 */
	private Date checkinTime;
	private Date checkoutTime;

	public WzCheckIn() {
		super();
	}

	public int getLocationID() {
		return locationID;
	}

	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}

	public int getProfileID() {
		return profileID;
	}

	public void setProfileID(int profileID) {
		this.profileID = profileID;
	}

	public String getLocationTitle() {
		return locationTitle;
	}

	public void setLocationTitle(String locationTitle) {
		this.locationTitle = locationTitle;
	}

	public Date getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(Date checkinTime) {
		this.checkinTime = checkinTime;
	}

	public Date getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(Date checkoutTime) {
		this.checkoutTime = checkoutTime;
	}
}

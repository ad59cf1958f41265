/*
 * Adds position, address and score to the common entity fields. The coordinates are doubles that
 * default to 0.0, so an unset position reads as 0,0. A null address is allowed, and the search
 * list shows it as "(No Address)".
 */
package gr.dravarex.client.android.api;

import java.math.BigDecimal;

/**
 * Dravarex Location: a point of interest with its position, address and score.
 */
public class WzLocation extends WzEntity {

	private double latitude;
	private double longitude;
	private WzAddress address;
	/**
	 * A BigDecimal, so it stays null until set, unlike the coordinates.
	 */
	private BigDecimal score;

	public WzLocation() {
		super();
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public WzAddress getAddress() {
		return address;
	}

	public void setAddress(WzAddress address) {
		this.address = address;
	}

	public BigDecimal getScore() {
		return score;
	}

	public void setScore(BigDecimal score) {
		this.score = score;
	}
}

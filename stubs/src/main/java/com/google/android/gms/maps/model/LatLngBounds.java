/* Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps.model;

/** A rectangle in latitude and longitude, given by its south-west and north-east corners. */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Nothing is checked here, while Google Maps throws IllegalArgumentException when the south
	 * latitude exceeds the north one.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}

/* Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps.model;

/** Where the map camera looks (target) and how close (zoom). */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}

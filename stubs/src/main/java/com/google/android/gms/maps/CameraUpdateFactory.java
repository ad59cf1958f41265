/* Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * Needs no prior MapsInitializer call, unlike Google Maps, which throws until it is
	 * initialized.
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(new CameraPosition(latLng, zoom));
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}
}

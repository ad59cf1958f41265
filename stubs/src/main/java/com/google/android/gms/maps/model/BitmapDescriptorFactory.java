/* Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps.model;

/** Makes marker icons. */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** The default pin tinted with the given hue in degrees, 0 (inclusive) to 360 (exclusive). */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}

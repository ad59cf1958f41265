/* Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps.model;

/** Makes marker icons. */
public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0f;
	public static final float HUE_ORANGE = 30.0f;
	public static final float HUE_GREEN = 120.0f;
	public static final float HUE_CYAN = 180.0f;
	public static final float HUE_BLUE = 240.0f;
	public static final float HUE_MAGENTA = 300.0f;

	private BitmapDescriptorFactory() {
	}

	/** The default pin tinted with the given hue in degrees, 0 (inclusive) to 360 (exclusive). */
	public static BitmapDescriptor defaultMarker(float hue) {
		// Needs no MapsInitializer call here, unlike Google Maps, which throws until it is
		// initialized.
		return new BitmapDescriptor(hue);
	}
}

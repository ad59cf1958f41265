/* Stand-in for Google Maps' UiSettings (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

/** The map's on-screen controls; the stand-in draws none. */
public final class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}

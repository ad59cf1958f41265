/* Stand-in for Google Maps' MapsInitializer (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

import android.content.Context;

/** The stand-in's factories need no setup. */
public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) {
	}
}

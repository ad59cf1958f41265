/* Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move for GoogleMap.moveCamera. Made by CameraUpdateFactory. */
public final class CameraUpdate {

	/** Where the camera ends up. */
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}

/* Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps.model;

/** A marker icon; the stand-in only knows the default pin, tinted by a hue. Made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {

	/** Hue in degrees, [0, 360). */
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}

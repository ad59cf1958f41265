/* Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps.model;

/** A pin on the map. Made by GoogleMap.addMarker, which gives it its id. */
public final class Marker {

	/** Hue of the default pin, red. */
	private static final float DEFAULT_HUE = 0f;

	private final String id;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final float hue;

	/** Copies the options. */
	public Marker(String id, MarkerOptions options) {
		// The values are copied once and never change, while Google Maps' Marker can change them
		// later through setPosition, setTitle and setSnippet.
		this.id = id;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.hue = options.icon != null ? options.icon.hue : DEFAULT_HUE;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Hue in degrees the pin is drawn with. */
	public float getHue() {
		return hue;
	}
}

/* Stand-in for Google Maps' Projection (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between the map and the view's pixels, in Web Mercator: at zoom z the world is
 * 256 * 2^z pixels wide. A projection is a snapshot of the camera and view size it was made with.
 */
public final class Projection {

	private static final double TILE_SIZE = 256;

	private final CameraPosition camera;
	private final int width;
	private final int height;
	/** Width and height of the whole world in pixels. */
	private final double world;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.world = TILE_SIZE * Math.pow(2, camera.zoom);
	}

	public VisibleRegion getVisibleRegion() {
		double centreY = latToY(camera.target.latitude);
		double halfLng = (width / 2.0) / world * 360.0;
		double north = yToLat(centreY - height / 2.0);
		double south = yToLat(centreY + height / 2.0);
		// Longitudes are not wrapped here. At zoom 0, a view 512 pixels wide centred on longitude
		// 0 gives halfLng = 256 / 256 * 360 = 360, so the corners fall at -360 and 360, which
		// Google Maps' LatLng would wrap into [-180, 180).
		LatLng southwest = new LatLng(south, camera.target.longitude - halfLng);
		LatLng northeast = new LatLng(north, camera.target.longitude + halfLng);
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}

	/** The view pixel a point falls on; may lie outside the view. */
	public Point toScreenLocation(LatLng point) {
		double x = width / 2.0 + lngToX(point.longitude) - lngToX(camera.target.longitude);
		double y = height / 2.0 + latToY(point.latitude) - latToY(camera.target.latitude);
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private double lngToX(double lng) {
		return (lng + 180.0) / 360.0 * world;
	}

	private double latToY(double lat) {
		// Mercator y is infinite at the poles; stay just short of them.
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
	}

	private double yToLat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
	}
}

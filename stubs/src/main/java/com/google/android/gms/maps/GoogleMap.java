/* Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map shown by one MapView: its camera, its markers and its listeners. Get it from MapView.getMap(). */
public final class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** Size used for the projection while the view has not been laid out. */
	private static final int DEFAULT_SIZE = 256;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
	private int nextMarkerId;
	private boolean myLocationEnabled;
	private boolean cameraChangePending;
	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(MapView view) {
		this.view = view;
	}

	/** Removes all markers. */
	public void clear() {
		markers.clear();
		view.postInvalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + nextMarkerId, options);
		nextMarkerId++;
		markers.add(marker);
		view.postInvalidate();
		return marker;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		// Google Maps' GoogleMap has no getMarkers. Here it returns a copy taken at the time of
		// the call, so later addMarker or clear calls do not change the list already returned.
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/**
	 * Moves the camera at once. The camera listener hears of it on the main thread once the
	 * current work there is done, as after a redraw; several moves before then are reported once,
	 * with the camera as it is by then.
	 */
	public void moveCamera(CameraUpdate update) {
		// Nothing checks the calling thread here, unlike Google Maps, which throws
		// IllegalStateException when a map method is called off the main thread.
		camera = update.position;
		view.postInvalidate();
		if (!cameraChangePending) {
			cameraChangePending = true;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cameraChangePending = false;
					OnCameraChangeListener listener = cameraChangeListener;
					if (listener != null) {
						listener.onCameraChange(camera);
					}
				}
			});
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** A snapshot of the current camera and view size; an unlaid-out view counts as 256x256 pixels. */
	public Projection getProjection() {
		int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
		int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
		return new Projection(camera, width, height);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * The device's last known fix, GPS first, then network, while my-location is enabled; null
	 * when it is disabled or no provider has a fix (or the app may not read the location).
	 */
	public Location getMyLocation() {
		// A disabled my-location layer gives null here, unlike Google Maps, which throws
		// IllegalStateException. The fix is also the provider's last known one, not the live fix
		// that Google Maps' location layer shows.
		if (!myLocationEnabled) {
			return null;
		}
		Context context = view.getContext();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException e) {
				return null;
			} catch (IllegalArgumentException e) {
				// This device has no such provider; try the next.
			}
		}
		return null;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** MapView calls this when a marker is tapped; the stand-in has no info window, so the tap counts as a click on it. */
	void onMarkerTapped(Marker marker) {
		OnInfoWindowClickListener listener = infoWindowClickListener;
		if (listener != null) {
			listener.onInfoWindowClick(marker);
		}
	}
}

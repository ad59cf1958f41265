/* Stand-in for Google Maps' MapView (com.google.android.gms.maps): a plain replacement so the app runs without Google Play services. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

/**
 * A view showing one GoogleMap: a plain pale green area, no tiles, with a dot per marker in the
 * marker's hue. Tapping a dot counts as clicking that marker's info window.
 */
public class MapView extends FrameLayout {

	private static final int BACKGROUND = Color.rgb(0xD8, 0xEE, 0xD0);
	private static final float DOT_RADIUS_DP = 6f;
	private static final float TOUCH_RADIUS_DP = 16f;

	private final GoogleMap map;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new GoogleMap(this);
		setWillNotDraw(false);
	}

	public GoogleMap getMap() {
		// Never null here. Google Maps' getMap returns null while the map is not ready, for
		// example when Google Play services is missing.
		return map;
	}

	/**
	 * Empty here, because this map works without these calls. Google Maps' MapView needs each of
	 * them forwarded from the host's lifecycle.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onLowMemory() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(BACKGROUND);
		Projection projection = map.getProjection();
		float radius = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
		for (Marker marker : map.getMarkers()) {
			Point point = projection.toScreenLocation(marker.getPosition());
			dotPaint.setColor(Color.HSVToColor(new float[] { marker.getHue(), 1f, 1f }));
			canvas.drawCircle(point.x, point.y, radius, dotPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Marker marker = markerAt(event.getX(), event.getY());
			if (marker != null) {
				map.onMarkerTapped(marker);
			}
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The marker whose dot is nearest to (x, y) within touch reach, the latest added on a tie; null if none. */
	private Marker markerAt(float x, float y) {
		float reach = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
		Projection projection = map.getProjection();
		Marker nearest = null;
		double nearestDistance = reach;
		for (Marker marker : map.getMarkers()) {
			Point point = projection.toScreenLocation(marker.getPosition());
			double distance = Math.hypot(point.x - x, point.y - y);
			if (distance <= nearestDistance) {
				nearest = marker;
				nearestDistance = distance;
			}
		}
		return nearest;
	}
}

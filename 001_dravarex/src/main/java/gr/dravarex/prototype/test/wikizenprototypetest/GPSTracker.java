/*
 * Gives callers the device's latitude and longitude from the last fix the location providers
 * cached, asking GPS first and the network provider second; it never asks for fresh updates. The
 * constructor reads a fix at once and canGetLocation reads again; the latitude and longitude
 * getters then return the fix held at that moment, or 0 when there is none. A caller that finds no
 * fix can call showSettingsAlert to send the user to the location settings.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's position from its location providers: the last fix of the GPS provider, or
 * else of the network provider.
 */
public class GPSTracker {

	/**
	 * The loop stops at the first provider with a fix, so when both providers have one, the GPS
	 * fix is used.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context mContext;
	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	private Location getLocation() {
		for (String provider : PROVIDERS) {
			try {
				// A disabled provider is skipped without reading its cached fix.
				Location fix = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
				if (fix != null) {
					location = fix;
					break;
				}
			} catch (SecurityException e) {
				// location permission refused: no fix from this provider
			}
		}
		// The field keeps any fix found by an earlier call, so a call that finds none returns that
		// earlier fix rather than null.
		return location;
	}

	/**
	 * True when an enabled provider has a fix.
	 */
	public boolean canGetLocation() {
		return getLocation() != null;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Tells the user that no position is known and offers to open the location settings.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}

/*
 * Reads the device position for the map screens. isGPSEnabled checks whether GPS or network
 * location is on, and getLocation picks the freshest cached fix among the enabled providers
 * without asking for new updates. Both use the LocationManager fetched once in the constructor.
 * showSettingsAlert offers to open the system location settings when location is off.
 */
package com.ixrotec.modulelib.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * Current position for the map screens, from the newest last-known fix of the enabled providers.
 */
public class GpsInfo {
	private final LocationManager locationManager;

	public GpsInfo(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isGPSEnabled() {
		// True when either provider is on, so a device with only network location also counts as
		// enabled.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * A fix at 0,0 when no provider has one yet (or location permission is missing).
	 */
	public Location getLocation() {
		Location location = null;
		try {
			// getProviders(true) lists only enabled providers, and comparing getTime keeps the
			// newest fix. For example, a network fix from 10 s ago wins over a GPS fix from 5 min
			// ago.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			// When permission is missing the loop stops here, and any fix already found is still
			// returned.
			LogHelper.getInstance().logError("GpsInfo", "getLocation : " + e.getMessage());
		}
		// A Location built from only a provider name also has time 0, which callers can test to
		// tell this placeholder from a real fix.
		return location != null ? location : new Location(LocationManager.GPS_PROVIDER);
	}

	public void showSettingsAlert(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("GPS")
				.setMessage("Location is turned off. Do you want to open the location settings?")
				.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
				.show();
	}
}

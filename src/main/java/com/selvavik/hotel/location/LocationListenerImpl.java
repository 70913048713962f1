/*
 * Adapts Android's LocationListener to LocationService. It forwards each non-null fix to onFix on
 * the service linked to it and ignores provider and status changes.
 */
package com.selvavik.hotel.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The Android LocationListener that LocationService registers; it hands every fix to the service.
 */
public final class LocationListenerImpl implements LocationListener {
	/**
	 * Set by the LocationService constructor; until then every fix is dropped.
	 */
	LocationService service;

	public LocationListenerImpl() {
	}

	@Override
	public void onLocationChanged(Location location) {
		if (service != null && location != null) {
			service.onFix(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

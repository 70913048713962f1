/*
 * The requesting flag tracks one position request at a time. requestLocation registers the
 * listener with the GPS and network providers on the main looper; onFix unregisters it on the
 * first fix. Each fix becomes a type-1 InnLocation, which describe fills in on a TaskManager task.
 * The result reaches deliver in the post-execute step, which stores it as the current location
 * before notifying anyone. The listener and callback lists are unsynchronized ArrayLists; deliver
 * works on copies, so callees may register or unregister while being notified.
 */
package com.selvavik.hotel.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device position from Android's LocationManager. requestLocation() returns at once; the fix
 * arrives later, is described off the main thread (city and address from the Geocoder when one is
 * present, else the nearest city of the app's city table), and is then handed to the listeners and
 * one-shot callbacks on the main thread.
 */
public final class LocationService {
	private static final String TAG = "LocationService";

	private final LocationListenerImpl listener;
	private final List<InnLocationListener> listeners = new ArrayList<InnLocationListener>();
	private final List<LocationCallback> callbacks = new ArrayList<LocationCallback>();
	/**
	 * volatile so that a read of getLocation from any thread sees the last delivered fix.
	 */
	private volatile InnLocation location;
	/**
	 * True while the listener is registered. It stops a second registration and tells onFix
	 * whether to unregister.
	 */
	private boolean requesting;

	public LocationService(LocationListenerImpl listener) {
		this.listener = listener;
		// This back-link lets the listener reach onFix; a listener serves only the service that
		// set it.
		listener.service = this;
	}

	/** Starts one position request; a request already running is not repeated. */
	public void requestLocation() {
		if (requesting) {
			return;
		}
		LocationManager lm = manager();
		if (lm == null) {
			return;
		}
		boolean asked = false;
		// Both providers are asked. Whichever answers first wins, because onFix removes the
		// listener from all providers at once.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (lm.isProviderEnabled(provider)) {
					lm.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
					asked = true;
				}
			} catch (Exception e) {
				Logger.warn(TAG, provider + ": " + e);
			}
		}
		// Stays false when no provider was enabled, so a later call tries again.
		requesting = asked;
		// If a cached fix exists, onFix runs at once and, since requesting is already true,
		// unregisters again. The answer is then that cached fix, and no fresh fix is waited for.
		Location last = lastKnown(lm);
		if (last != null) {
			onFix(last);
		}
	}

	public InnLocation getLocation() {
		return location;
	}

	public void addListener(InnLocationListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(InnLocationListener l) {
		listeners.remove(l);
	}

	public void addCallback(LocationCallback c) {
		if (c != null && !callbacks.contains(c)) {
			callbacks.add(c);
		}
	}

	void onFix(Location fix) {
		LocationManager lm = manager();
		// The check stops a fix arriving after the request has ended from calling removeUpdates a
		// second time.
		if (lm != null && requesting) {
			lm.removeUpdates(listener);
			requesting = false;
		}
		// A new object per fix means deliver never hands out an instance that describe is still
		// filling.
		final InnLocation loc = new InnLocation();
		loc.setLatitude(fix.getLatitude());
		loc.setLongitude(fix.getLongitude());
		loc.setType(1);
		TaskManager.execute(new BaseTask() {
			@Override
			protected Object doInBackground() {
				// Geocoder lookups block on I/O, which is why they run in the background step.
				describe(loc);
				return loc;
			}

			@Override
			protected void onPostExecute(Object result) {
				deliver(loc);
			}
		});
	}

	private void describe(InnLocation loc) {
		Context ctx = InnmallApp.getInstance();
		try {
			if (ctx != null && Geocoder.isPresent()) {
				List<Address> list = new Geocoder(ctx, Locale.CHINA).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					// Falls back to the admin area (province level) when the geocoder gives no
					// locality.
					loc.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
					// getMaxAddressLineIndex is -1 for an address with no lines, so the address
					// stays null in that case.
					loc.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
					loc.setShortAddress(a.getThoroughfare() != null ? a.getThoroughfare() : a.getFeatureName());
				}
			}
		} catch (Exception e) {
			Logger.warn(TAG, "geocoder: " + e);
		}
		// Also reached after a geocoder exception, so the city-table fallback runs whenever no
		// city name was found.
		if (ctx != null && TextUtils.isEmpty(loc.getCity())) {
			loc.setCity(nearestCity(ctx, loc.getLatitude(), loc.getLongitude()));
		}
	}

	/** The city of the app's city table whose centre is nearest to the point, or null. */
	private static String nearestCity(Context ctx, double lat, double lng) {
		String best = null;
		// Starting at Float.MAX_VALUE lets the first city always win. With cities 3 km and 12 km
		// away, for example, the 3 km one is kept.
		float bestDistance = Float.MAX_VALUE;
		try {
			for (City c : CityDbUtils.getCities(ctx)) {
				// A city with unparsable coordinates throws, which ends the whole scan; the
				// nearest city found before it is returned.
				float d = GeoUtil.distance(lat, lng, Double.parseDouble(c.latitude), Double.parseDouble(c.longitude));
				if (d < bestDistance) {
					bestDistance = d;
					best = c.cityName;
				}
			}
		} catch (Exception e) {
			Logger.warn(TAG, "city table: " + e);
		}
		return best;
	}

	private void deliver(InnLocation loc) {
		location = loc;
		// Iterates over a copy so a listener can remove itself inside onLocationChanged.
		for (InnLocationListener l : new ArrayList<InnLocationListener>(listeners)) {
			l.onLocationChanged(loc);
		}
		// Callbacks are one-shot: the list is emptied before any of them runs, so a callback added
		// during onLocated waits for the next fix.
		List<LocationCallback> once = new ArrayList<LocationCallback>(callbacks);
		callbacks.clear();
		for (LocationCallback c : once) {
			c.onLocated(loc);
		}
	}

	private static Location lastKnown(LocationManager lm) {
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps whichever of the two providers' cached fixes is newest by timestamp.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (Exception ignore) {
			}
		}
		return best;
	}

	private static LocationManager manager() {
		Context ctx = InnmallApp.getInstance();
		return ctx == null ? null : (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	}
}

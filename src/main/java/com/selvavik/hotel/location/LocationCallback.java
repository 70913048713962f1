package com.selvavik.hotel.location;

/** Told once, of the next position, after LocationService.addCallback. */
public interface LocationCallback {
	void onLocated(InnLocation location);
}

package com.selvavik.hotel.location;

/** Told of every new position while registered with LocationService.addListener. */
public interface InnLocationListener {
	void onLocationChanged(InnLocation location);
}

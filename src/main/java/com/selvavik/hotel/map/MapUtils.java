/*
 * Static helpers that animate a HuoliMapView's AMap camera, either to a given position or to fit a
 * bounds. The bounds move uses 80 px padding and 500 ms, and reports its end to the callback. A
 * null view or target does nothing.
 */
package com.selvavik.hotel.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Camera moves on a HuoliMapView's map.
 */
public final class MapUtils {
	/**
	 * Pixels left between the bounds and each map edge.
	 */
	static final int BOUNDS_PADDING = 80;

	public static void animateCamera(HuoliMapView mapView, CameraPosition position) {
		if (mapView != null && position != null) {
			mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
	}

	public static void animateToBounds(HuoliMapView mapView, LatLngBounds bounds, AMap.CancelableCallback callback) {
		if (mapView != null && bounds != null) {
			mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING), 500, callback);
		}
	}
}

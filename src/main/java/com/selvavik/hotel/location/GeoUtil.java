package com.selvavik.hotel.location;

/**
 * Distances on the earth's surface.
 */
public final class GeoUtil {
	private static final double EARTH_RADIUS_M = 6371008.8;

	private GeoUtil() {
	}

	/** Great-circle (haversine) distance in metres between two latitude/longitude points. */
	public static float distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (float) (2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}
}

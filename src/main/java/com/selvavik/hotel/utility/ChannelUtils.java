package com.selvavik.hotel.utility;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hotel channels (the brand a hotel is booked through) and hotel list helpers.
 * A hotel's channel is its brand; a hid of the form "channel_number" names its channel itself,
 * otherwise the channel of a hid is the brand of the hotel last seen with that hid.
 */
public final class ChannelUtils {

	private static final Map<String, String> BRAND_OF_HID = new ConcurrentHashMap<String, String>();

	private ChannelUtils() {
	}

	/** The hotel's channel (its brand), remembered for its hid; "" when unknown. */
	public static String getChannel(Hotel hotel) {
		if (hotel == null) {
			return "";
		}
		remember(hotel);
		return TextUtils.isEmpty(hotel.getBrand()) ? getChannel(hotel.getHid()) : hotel.getBrand();
	}

	/** The channel of a hotel id; "" when unknown. */
	public static String getChannel(String hid) {
		if (TextUtils.isEmpty(hid)) {
			return "";
		}
		int sep = hid.indexOf('_');
		if (sep > 0) {
			return hid.substring(0, sep);
		}
		String brand = BRAND_OF_HID.get(hid);
		return brand == null ? "" : brand;
	}

	private static void remember(Hotel hotel) {
		if (hotel != null && !TextUtils.isEmpty(hotel.getHid()) && !TextUtils.isEmpty(hotel.getBrand())) {
			BRAND_OF_HID.put(hotel.getHid(), hotel.getBrand());
		}
	}

	/** Sets each hotel's distance in metres from (lat, lng). */
	public static void setDistances(ArrayList<Hotel> hotels, double lat, double lng) {
		if (hotels == null) {
			return;
		}
		for (Hotel h : hotels) {
			remember(h);
			h.setDistance(distance(lat, lng, h.getLat(), h.getLnt()));
		}
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000d;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The hotels whose name, address, region or group name holds the keyword (case ignored);
	 * all hotels for an empty keyword.
	 */
	public static ArrayList<Hotel> filterByKeyword(String keyword, ArrayList<Hotel> hotels) {
		if (hotels == null) {
			return null;
		}
		if (TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
			return hotels;
		}
		String k = keyword.trim().toLowerCase();
		ArrayList<Hotel> out = new ArrayList<Hotel>();
		for (Hotel h : hotels) {
			if (contains(h.getName(), k) || contains(h.getAddress(), k) || contains(h.getRegion(), k)
					|| contains(h.getHotelGroupName(), k)) {
				out.add(h);
			}
		}
		return out;
	}

	private static boolean contains(String s, String lowerKey) {
		return s != null && s.toLowerCase().contains(lowerKey);
	}

	/**
	 * The hotels that pass every chosen filter. A filter maps a hotel property name (as in the
	 * hotel's JSON) to the chosen value: a value, a list of values (any may match), or a range
	 * "min-max" (either end may be empty) for a number. Empty choices and properties that hotels
	 * do not have filter nothing.
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList<Hotel> filterByFunnels(ArrayList<Hotel> hotels, Map funnels) {
		if (hotels == null || funnels == null || funnels.isEmpty()) {
			return hotels;
		}
		ArrayList<Hotel> out = new ArrayList<Hotel>();
		for (Hotel h : hotels) {
			JSONObject props = (JSONObject) JSON.toJSON(h);
			boolean pass = true;
			for (Object e : funnels.entrySet()) {
				Map.Entry entry = (Map.Entry) e;
				String key = String.valueOf(entry.getKey());
				if (props.containsKey(key) && !matches(props.get(key), entry.getValue())) {
					pass = false;
					break;
				}
			}
			if (pass) {
				out.add(h);
			}
		}
		return out;
	}

	@SuppressWarnings("rawtypes")
	private static boolean matches(Object actual, Object chosen) {
		if (chosen == null) {
			return true;
		}
		if (chosen instanceof Collection) {
			Collection c = (Collection) chosen;
			if (c.isEmpty()) {
				return true;
			}
			for (Object o : c) {
				if (matchesOne(actual, o)) {
					return true;
				}
			}
			return false;
		}
		if (chosen instanceof Object[]) {
			Object[] arr = (Object[]) chosen;
			if (arr.length == 0) {
				return true;
			}
			for (Object o : arr) {
				if (matchesOne(actual, o)) {
					return true;
				}
			}
			return false;
		}
		return matchesOne(actual, chosen);
	}

	private static boolean matchesOne(Object actual, Object chosen) {
		String c = chosen == null ? "" : String.valueOf(chosen).trim();
		if (c.length() == 0) {
			return true;
		}
		String a = actual == null ? "" : String.valueOf(actual).trim();
		if (c.matches("\\d*(\\.\\d+)?-\\d*(\\.\\d+)?") && c.length() > 1) {
			try {
				double v = Double.parseDouble(a);
				int dash = c.indexOf('-');
				String min = c.substring(0, dash);
				String max = c.substring(dash + 1);
				return (min.length() == 0 || v >= Double.parseDouble(min))
						&& (max.length() == 0 || v <= Double.parseDouble(max));
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return c.equals(a);
	}

	/** Copies what the detail screen learned about a hotel (room state, rooms, favourite) into the list's copy. */
	public static void mergeHotel(Hotel listHotel, Hotel detailHotel) {
		if (listHotel == null || detailHotel == null) {
			return;
		}
		if (detailHotel.getRoomGroup() != null) {
			listHotel.setStatus(detailHotel.getRoomGroup().getStatus());
			listHotel.setRoomGroup(detailHotel.getRoomGroup());
		}
		listHotel.setIsFavorite(detailHotel.getIsFavorite());
		if (!TextUtils.isEmpty(detailHotel.getMinPriceDesc())) {
			listHotel.setMinPriceDesc(detailHotel.getMinPriceDesc());
		}
	}

	/** A box holding the target and the hotels; null when there is neither. */
	public static LatLngBounds getBounds(ArrayList<Hotel> hotels, InnLocation target, Projection projection) {
		LatLngBounds.Builder b = LatLngBounds.builder();
		boolean any = false;
		if (target != null) {
			b.include(new LatLng(target.getLatitude(), target.getLongitude()));
			any = true;
		}
		if (hotels != null) {
			for (Hotel h : hotels) {
				b.include(new LatLng(h.getLat(), h.getLnt()));
				any = true;
			}
		}
		return any ? b.build() : null;
	}

	/** A box holding the hotels; null for none. */
	public static LatLngBounds getBoundsOfHotels(ArrayList<Hotel> hotels, Projection projection) {
		return hotels == null || hotels.isEmpty() ? null : getBounds(hotels, null, projection);
	}
}

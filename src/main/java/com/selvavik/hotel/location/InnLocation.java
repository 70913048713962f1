/*
 * A plain serializable value for one position: coordinates, city, full and short address, and a
 * type code. Its no-argument constructor and per-field getters and setters let fastjson rebuild it
 * when the preference histories are read back.
 */
package com.selvavik.hotel.location;

import java.io.Serializable;

/**
 * A position with what is known about it. type: 1 = located by the device, 2 = a chosen city,
 * 3 = a chosen point.
 */
public class InnLocation implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String city;
	private String address;
	private String shortAddress;
	/**
	 * LocationService sets 1 for a device fix; a new instance holds 0 until a type is set.
	 */
	private int type;

	public InnLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShortAddress() {
		return shortAddress;
	}

	public void setShortAddress(String shortAddress) {
		this.shortAddress = shortAddress;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

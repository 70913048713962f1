package com.selvavik.hotel.protocol;

/**
 * One request parameter; the value may be any object (strings, numbers, lists, maps) or null.
 */
public final class NameValue {
	private final String name;
	private final Object value;

	public NameValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}

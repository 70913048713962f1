package com.selvavik.hotel.protocol;

/**
 * Turns a response body into the caller's result object.
 */
public interface Parser {
	Object parse(String body) throws Exception;
}

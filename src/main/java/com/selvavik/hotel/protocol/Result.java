package com.selvavik.hotel.protocol;

/**
 * The outcome of one BaseProtocol request: the parsed result and the raw body it came from.
 */
public final class Result {
	private final Object result;
	private final String body;

	Result(Object result, String body) {
		this.result = result;
		this.body = body;
	}

	public Object getResult() {
		return result;
	}

	public String getBody() {
		return body;
	}
}

package com.selvavik.hotel.http.exception;

/**
 * A failed server request: no connection, an HTTP error status (code > 0) or an unreadable body.
 */
public class HttpException extends RuntimeException {
	private final int code;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
		this.code = 0;
	}

	public HttpException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

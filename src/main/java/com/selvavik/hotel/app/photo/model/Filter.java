package com.selvavik.hotel.app.photo.model;

/** Photo filters; only the untouched original is offered. */
public enum Filter {
	ORIGINAL
}

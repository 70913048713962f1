package com.selvavik.hotel.data;

import com.selvavik.hotel.model.Hotels;

/** Posted by SearchTask with the hotels of a search (from the cache or the server). */
public final class HotelDataEvent {
    public Hotels data;
    public Exception exception;
}

package com.selvavik.hotel.task;

import com.selvavik.hotel.location.InnLocation;

/** Posted by ResolveCityTask: the point it was given, with its city filled in when one was found. */
public final class ResolveCityEvent {
    public InnLocation location;
}

package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.model.HotelDetailResult;

/** Posted by HotelDetailTask (type "2") with the rooms for the dates asked, or with msg / exception. */
public final class RoomGroupEvent {
    public String hotelId;
    public HotelDetailResult.RoomGroup roomGroup;
    public String checkIn;
    public String checkOut;
    public String msg;
    public Exception exception;
}

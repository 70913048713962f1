package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.model.HotelDetailResult;

/** Posted by HotelDetailTask (type "1") with the hotel's info, or with msg / exception when it failed. */
public final class HotelInfoEvent {
    public String hotelId;
    public HotelDetailResult.HotelInfo hotelInfo;
    public String msg;
    public Exception exception;
}

package com.selvavik.hotel.task;

/** Posted by HotelDetailTask when the room prices' state changes: 1 fetching, 2 fresh, 3 failed. */
public final class RoomPriceStatusEvent {
    public String hotelId;
    public int dataStatus;
}

package com.selvavik.hotel.order;

/** Posted when an order was (or failed to be) created for a hotel. */
public final class OrderEvent {
    public String hotelId;
    public boolean success;
    public boolean shouldFinish;
}

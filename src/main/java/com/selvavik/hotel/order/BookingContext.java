package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.model.HotelDetailResult;

/** One room booking in progress: the screen, the order being filled, the hotel and the room. */
final class BookingContext {
    final Activity activity;
    final Order order;
    final Hotel hotel;
    final HotelDetailResult.Room room;

    BookingContext(Activity activity, Order order, Hotel hotel, HotelDetailResult.Room room) {
        this.activity = activity;
        this.order = order;
        this.hotel = hotel;
        this.room = room;
    }
}

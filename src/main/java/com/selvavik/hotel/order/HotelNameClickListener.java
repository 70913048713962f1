/*
 * Opens the hotel detail screen for the order's hotel and stay dates when the hotel name is
 * tapped.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.view.HotelDetailActivity;

/** Opens the hotel of the order for its dates. */
final class HotelNameClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    HotelNameClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.order != null) {
            // The Hotel is built with only the id and name taken from the order; no other hotel
            // fields are set.
            Hotel hotel = new Hotel();
            hotel.setHid(activity.order.getHid());
            hotel.setName(activity.order.getHotelName());
            HotelDetailActivity.launchWithDates(activity, hotel, activity.order.getCheckIn(), activity.order.getCheckOut());
        }
    }
}

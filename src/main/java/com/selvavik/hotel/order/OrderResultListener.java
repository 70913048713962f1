package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;

import java.util.HashMap;

/** The outcome of a brand site price check for an order. */
interface OrderResultListener {
    void onOrderResult(Order order, Hotel hotel, HashMap params, boolean success);
}

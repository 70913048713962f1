package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;

import java.util.HashMap;

/** Keeps the brand site's answer (merged with the request) as the order's web order info. */
final class OrderFiller {
    private OrderFiller() {
    }

    static void fill(Order order, HashMap merged) {
        HashMap<String, Object> info = new HashMap<String, Object>();
        if (order.getWebOrderInfo() != null) {
            info.putAll(order.getWebOrderInfo());
        }
        if (merged != null) {
            info.putAll(merged);
        }
        order.setWebOrderInfo(info);
        Object hotelId = info.get("hotelid");
        if (hotelId != null) {
            order.setWebHotelId(hotelId.toString());
        }
    }
}

package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;

/** After a web order was created: the brand site's order id becomes the order's outOid. */
final class OrderSyncHelper {
    private OrderSyncHelper() {
    }

    static void onOrderCreated(Order order) {
        if (order.getWebOrderInfo() != null && order.getWebOrderInfo().get("order_id") != null) {
            order.setOutOid(order.getWebOrderInfo().get("order_id").toString());
        }
        if (order.getWebOrderInfo() != null && order.getWebOrderInfo().get("order_status_desc") != null) {
            order.setStatusDesc(order.getWebOrderInfo().get("order_status_desc").toString());
        }
    }
}

package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.local.LocalOrderStore;

/** Keeps the new status of a web order: a local order is written back to the local store. */
final class OrderStatusUpdater {
    private OrderStatusUpdater() {
    }

    static void update(Order order) {
        if (order.isLocalOrder()) {
            LocalOrderStore.getInstance(InnmallApp.getInstance()).update(order);
        }
    }
}

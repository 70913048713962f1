/*
 * Static helper that refreshes a local order in place from the matching copy in LocalOrderStore.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.local.LocalOrderStore;

/** Takes a local (not uploaded) order's fields from its latest stored copy. */
final class LocalOrderHelper {
    private LocalOrderHelper() {
    }

    static void update(Order order) {
        for (Order stored : LocalOrderStore.getInstance(InnmallApp.getInstance()).getOrders()) {
            // Orders match by outOid when the given order has one, else by orderId. An order with
            // neither matches nothing and is left unchanged.
            boolean same = order.getOutOid() != null ? order.getOutOid().equals(stored.getOutOid())
                    : order.getOrderId() != null && order.getOrderId().equals(stored.getOrderId());
            if (same) {
                order.setStatus(stored.getStatus());
                order.setStatusDesc(stored.getStatusDesc());
                // A stored copy without web info does not clear the order's own web info.
                if (stored.getWebOrderInfo() != null) {
                    order.setWebOrderInfo(stored.getWebOrderInfo());
                }
                // Only the first match in store order is applied.
                return;
            }
        }
    }
}

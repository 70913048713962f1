/*
 * Completes a successful order creation after the follow-up query. It marks the shared OrderEvent
 * as successful and posts it on the default EventBus. It then calls onOrderCreated on the confirm
 * activity with a new OrderCreateInfo whose status is 0. None of the response arguments are read.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.webhacker.WebActionCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

final class OrderCreateSuccessCallback implements WebActionCallback {
    final OrderCreateCallback parent;
    final OrderEvent event;

    @Override
    public final void onResponse(Map<String, Object> rsp, BaseTask task, int status, String message) {
        event.success = true;
        EventBus.getDefault().post(event);
        OrderCreateInfo orderInfo = new OrderCreateInfo();
        orderInfo.setStatus(0);
        parent.activity.onOrderCreated(orderInfo);
    }

    OrderCreateSuccessCallback(OrderCreateCallback orderCreateCallback, OrderEvent orderEvent) {
        super();
        this.parent = orderCreateCallback;
        this.event = orderEvent;
    }
}

package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Checks with the server that the order's room can be booked (/order/v1/verify). */
public final class OrderVerifyTask extends BaseTask {
    private final Order order;

    public OrderVerifyTask(Context context, String message, Order order) {
        super(context, message);
        this.order = order;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.verifyOrder(order);
    }
}

/*
 * Dialog task that sends the cancel request for the order passed in and hands the answer to its
 * callback, showing tips while it runs.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * Its request cancels the held order through ApiRequests.cancelOrder.
 */
public final class OrderCancelTask extends DialogTask {
    private Order order;

    @Override
    protected final Object doInBackground() {
        // The answer goes through DialogTask's callback wrapper, which then releases the dialog.
        return ApiRequests.cancelOrder(order);
    }

    public OrderCancelTask(Context context, String tips, Order order) {
        super(context, tips);
        this.order = order;
    }

}

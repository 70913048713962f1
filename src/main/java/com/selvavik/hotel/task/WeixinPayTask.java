/*
 * Runs the unifiedOrder request for the order given at construction and returns its answer
 * unchanged as the task result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;

/** Asks the server for a WeChat prepay order (/wxpay/pay/v1/unifiedOrder). */
public final class WeixinPayTask extends BaseTask {
    /**
     * Final, so one task always asks for the same order, and another order needs a new task.
     */
    private final Order order;

    public WeixinPayTask(Context context, Order order) {
        super(context);
        this.order = order;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.unifiedOrder(order);
    }
}

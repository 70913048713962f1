/*
 * Fetches one order's detail through getOrderDetail, using the id fixed at construction; message
 * goes to the DialogTask superclass. Any exception from the request propagates out of
 * doInBackground.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;

/** Loads one order by its id (/order/v1/detail). */
public final class OrderQueryTask extends DialogTask {
    private final String orderId;

    public OrderQueryTask(Context context, String message, String orderId) {
        super(context, message);
        this.orderId = orderId;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.getOrderDetail(orderId);
    }
}

/*
 * Asks the server which ways the given order can be paid, returning the reply as is.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;

/** The ways an order can be paid (/order/v1/payVerify). */
public final class PayInfoTask extends BaseTask {
    private final Order order;

    public PayInfoTask(Context context, Order order) {
        // The one-argument constructor turns on the default progress dialog while the request
        // runs.
        super(context);
        this.order = order;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.verifyPayOptions(order);
    }
}

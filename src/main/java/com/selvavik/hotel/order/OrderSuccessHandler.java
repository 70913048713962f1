package com.selvavik.hotel.order;

import android.os.Handler;
import android.os.Looper;

/** Main-thread handler of the order success screen. */
final class OrderSuccessHandler extends Handler {
    final OrderSuccessActivity activity;

    OrderSuccessHandler(OrderSuccessActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}

/*
 * Sends any click on the detail screen's pay control to OrderDetailActivity.goToPay without
 * looking at the clicked view.
 */
package com.selvavik.hotel.order;

import android.view.View;

final class OrderDetailClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    public final void onClick(View view) {
        activity.goToPay();
    }

    OrderDetailClickListener(OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
    }
}

package com.selvavik.hotel.order;

import android.view.View;

/** Title bar button of the order detail: leaves the screen the way its mode says. */
final class TitleBarMenuListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    TitleBarMenuListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}

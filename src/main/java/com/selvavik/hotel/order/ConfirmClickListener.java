/*
 * Forwards a click on the confirm control to OrderConfirmActivity.submit, using the activity it
 * was built with.
 */
package com.selvavik.hotel.order;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    @Override
    public final void onClick(View v) {
        activity.submit();
    }

    ConfirmClickListener(OrderConfirmActivity activity) {
        super();
        this.activity = activity;
    }
}

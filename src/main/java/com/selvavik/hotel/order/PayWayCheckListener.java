package com.selvavik.hotel.order;

import android.view.View;

/** Checks a pay way row (PayOptionCheckListener). */
final class PayWayCheckListener implements View.OnClickListener {
    final PayOptionCheckListener delegate;

    PayWayCheckListener(OrderPayActivity activity) {
        this.delegate = new PayOptionCheckListener(activity);
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(v);
    }
}

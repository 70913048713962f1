package com.selvavik.hotel.order;

import android.view.View;

/** A tap on a pay way row checks it (PayOptionCheckListener). */
final class PayWayClickListener implements View.OnClickListener {
    final PayOptionCheckListener delegate;

    PayWayClickListener(OrderPayActivity activity) {
        this.delegate = new PayOptionCheckListener(activity);
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(v);
    }
}

/*
 * Dialog button for putting off the call. It only dismisses the dialog, leaving the order and the
 * screen as they were.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogButtonListener;

final class CallLaterClickListener extends DialogButtonListener {
    final OrderDetailActivity activity;

    CallLaterClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Confirm button of the dialog for leaving payment. It dismisses the dialog first, then lets the
 * pay activity go back.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogButtonListener;

/**
 * 退出支付确认
 *
 */
final class OrderPayCancelConfirmListener extends DialogButtonListener {
    final OrderPayActivity activity;

    OrderPayCancelConfirmListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.goBack();
    }
}

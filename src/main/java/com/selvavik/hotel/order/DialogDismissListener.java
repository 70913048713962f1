/*
 * Dialog button handler whose click only dismisses the dialog and leaves the pay activity and its
 * state untouched.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogButtonListener;

final class DialogDismissListener extends DialogButtonListener {
    final OrderPayActivity activity;

    DialogDismissListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

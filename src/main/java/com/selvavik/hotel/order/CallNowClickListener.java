/*
 * Dialog button that closes its dialog and then dials the order's hotel number through
 * DisplayUtils.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.widget.DialogButtonListener;

/** Cancel by phone: dials the hotel of the order. */
final class CallNowClickListener extends DialogButtonListener {
    final OrderDetailActivity activity;

    CallNowClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is not left over the screen when the dialer opens.
        dialog.dismiss();
        DisplayUtils.dialPhone(activity, activity.order.getHotelTel());
    }
}

/*
 * Share button on the hotel detail title bar; each tap calls the activity's shareHotel, and the
 * listener keeps no state.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** The detail title bar's share button. */
final class TitleBarRightListener implements View.OnClickListener {
    final HotelDetailActivity activity;

    TitleBarRightListener(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareHotel();
    }
}

/*
 * Back button on the hotel detail title bar; each tap hands over to the activity's goBack.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** The detail title bar's back button. */
final class TitleBarLeftListener implements View.OnClickListener {
    final HotelDetailActivity activity;

    TitleBarLeftListener(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}

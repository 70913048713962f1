package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.data.Constants;

/** The detail title bar's favourite button: toggles it, or asks for a sign-in first (then toggles). */
final class TitleBarCenterListener implements View.OnClickListener {
    final HotelDetailActivity activity;

    TitleBarCenterListener(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Constants.isLoggedIn()) {
            activity.toggleFavorite();
        } else {
            activity.pendingAction = 1;
            PhoneLoginCommitActivity.launch(activity);
        }
    }
}

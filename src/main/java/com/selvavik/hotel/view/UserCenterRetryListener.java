/*
 * Retry click handler for the user-centre screen: each click calls the screen's loadData again.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class UserCenterRetryListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterRetryListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadData();
    }
}

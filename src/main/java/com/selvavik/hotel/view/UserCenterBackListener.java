package com.selvavik.hotel.view;

import android.view.View;

/**
 * Clicking reloads the activity's data rather than going back.
 */
final class UserCenterBackListener implements View.OnClickListener {
    final UserCenterActivity activity;

    private UserCenterBackListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    UserCenterBackListener(UserCenterActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.loadData();
    }
}

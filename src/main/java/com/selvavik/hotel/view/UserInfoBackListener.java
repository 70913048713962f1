/*
 * Click handler whose only action is UserInfoActivity.goBack.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class UserInfoBackListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoBackListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goBack();
    }
}

/*
 * When the static UserInfoActivity.currentUser has a non-empty phone, opens UserPasswordActivity
 * with that user's cardno and waits for a result under activity.requestCode. With no phone the
 * click does nothing. currentUser must be non-null when the view is clicked.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class UserPhoneClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserPhoneClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!TextUtils.isEmpty(UserInfoActivity.currentUser.getPhone())) {
            Intent intent = new Intent(activity, UserPasswordActivity.class);
            intent.putExtra("cardno", UserInfoActivity.currentUser.getCardno());
            activity.startActivityForResult(intent, activity.requestCode);
        }
    }
}

/*
 * Hands the password screen's back tap to UserPasswordActivity.goBack, so that activity alone
 * decides what leaving means.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** Back button of the password screen. */
final class PasswordBackListener implements View.OnClickListener {
    final UserPasswordActivity activity;

    PasswordBackListener(UserPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}

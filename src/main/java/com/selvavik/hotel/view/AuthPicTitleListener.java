/*
 * Passes any click it is attached to on to AuthPic.goBack; the view argument is ignored.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** Back button of the captcha screen. */
final class AuthPicTitleListener implements View.OnClickListener {
    final AuthPic authPic;

    AuthPicTitleListener(AuthPic authPic) {
        this.authPic = authPic;
    }

    @Override
    public void onClick(View v) {
        authPic.goBack();
    }
}

package com.selvavik.hotel.view;

import android.view.View;

/** Tapping the captcha image loads a new one. */
final class AuthPicImageClickListener implements View.OnClickListener {
    final AuthPic authPic;

    AuthPicImageClickListener(AuthPic authPic) {
        this.authPic = authPic;
    }

    @Override
    public void onClick(View v) {
        authPic.progressBar.setVisibility(View.VISIBLE);
        authPic.loadCaptcha();
    }
}

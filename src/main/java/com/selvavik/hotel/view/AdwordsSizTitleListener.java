/*
 * Passes any click it is attached to on to Adwords_Siz.goBack; the tapped view is ignored.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** Adwords_Siz's title bar back button. */
final class AdwordsSizTitleListener implements View.OnClickListener {
    final Adwords_Siz activity;

    AdwordsSizTitleListener(Adwords_Siz activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}

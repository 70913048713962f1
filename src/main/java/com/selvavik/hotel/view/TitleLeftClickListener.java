/*
 * Back button on AdwordsActivity's title bar; each tap hands over to the activity's goBack, and
 * the listener keeps no state.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** AdwordsActivity's title bar back button. */
final class TitleLeftClickListener implements View.OnClickListener {
    final AdwordsActivity activity;

    TitleLeftClickListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}

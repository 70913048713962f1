package com.selvavik.hotel.view;

import android.view.View;

/** The cancel button beside the search box: leaves the search state. */
final class ClearButtonListener implements View.OnClickListener {
    final AdwordsActivity activity;

    ClearButtonListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSearch();
    }
}

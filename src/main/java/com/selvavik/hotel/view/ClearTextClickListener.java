package com.selvavik.hotel.view;

import android.view.View;

/** The clear button in the search box: empties it and restores the default hint. */
final class ClearTextClickListener implements View.OnClickListener {
    final AdwordsActivity activity;

    ClearTextClickListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
        activity.searchEdit.setHint("酒店名/商圈/地址");
        activity.clearTextButton.setVisibility(View.GONE);
        activity.clearSearchState();
    }
}

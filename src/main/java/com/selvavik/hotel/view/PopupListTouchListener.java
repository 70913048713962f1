package com.selvavik.hotel.view;

import android.view.MotionEvent;
import android.view.View;

/** Touching the history list hides the keyboard; the touch still reaches the list. */
final class PopupListTouchListener implements View.OnTouchListener {
    final AdwordsActivity activity;

    PopupListTouchListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
        return false;
    }
}

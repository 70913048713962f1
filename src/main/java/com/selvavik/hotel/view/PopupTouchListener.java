package com.selvavik.hotel.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/** A touch on the history popup's shade (outside its list) leaves the search state. */
final class PopupTouchListener implements View.OnTouchListener {
    final AdwordsActivity activity;
    final RelativeLayout layout;

    PopupTouchListener(AdwordsActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v == layout) {
            activity.cancelSearch();
            return true;
        }
        return false;
    }
}

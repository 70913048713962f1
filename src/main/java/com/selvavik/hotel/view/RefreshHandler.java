/*
 * Runs on the looper of the thread that created it. Any message other than 1 or 2 is ignored, and
 * the view's visibility is only toggled, never replaced.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Shows (message 1) and hides (message 2) the detail screen's room-price status line. */
final class RefreshHandler extends Handler {
    final HotelDetailActivity activity;

    RefreshHandler(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.roomLoadingView.setVisibility(View.VISIBLE);
        } else if (msg.what == 2) {
            activity.roomLoadingView.setVisibility(View.GONE);
        }
    }
}

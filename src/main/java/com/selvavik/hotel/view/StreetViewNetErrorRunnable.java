/*
 * Shows the street view network error state. It hides content and progress and shows the message
 * with a StreetViewRetryListener, so tapping it starts the load again.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewNetErrorRunnable implements Runnable {
    final StreetViewActivity activity;

    StreetViewNetErrorRunnable(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.contentLayout.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
        activity.netContainer.showError("网络出错，请重试~", new StreetViewRetryListener(activity));
    }
}

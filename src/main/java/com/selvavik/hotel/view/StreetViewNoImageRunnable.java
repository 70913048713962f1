/*
 * Shows the no-street-view state. It hides content and progress and shows a message with a null
 * listener, so unlike the network error there is nothing to retry.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewNoImageRunnable implements Runnable {
    final StreetViewActivity activity;

    StreetViewNoImageRunnable(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.contentLayout.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
        activity.netContainer.showError("这个地方暂时还没有街景~", null);
    }
}

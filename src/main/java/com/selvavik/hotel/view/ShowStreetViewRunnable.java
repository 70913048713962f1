/*
 * Switches the street view screen from loading to content. It stores the supplied view on the
 * activity, hides the progress, adds the view to contentLayout, shows that layout and hides the
 * network status. It touches views, so it must run on the main thread.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ShowStreetViewRunnable implements Runnable {
    final StreetViewActivity activity;
    final View view;

    ShowStreetViewRunnable(StreetViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.streetView = view;
        activity.progressView.setVisibility(View.GONE);
        activity.contentLayout.addView(activity.streetView);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.netContainer.hideStatus(false);
    }
}

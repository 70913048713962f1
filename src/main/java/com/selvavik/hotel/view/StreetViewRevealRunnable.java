/*
 * Makes the activity's street view visible. activity.streetView must already be set, as
 * ShowStreetViewRunnable does, or this throws a NullPointerException.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewRevealRunnable implements Runnable {
    final StreetViewActivity activity;

    StreetViewRevealRunnable(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.streetView.setVisibility(View.VISIBLE);
    }
}

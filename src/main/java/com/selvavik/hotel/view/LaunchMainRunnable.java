/*
 * Leaves the splash screen: it starts MainActivity with FLAG_ACTIVITY_NEW_TASK and finishes the
 * splash activity, so Back does not return to it.
 */
package com.selvavik.hotel.view;

import android.content.Intent;

final class LaunchMainRunnable implements java.lang.Runnable {
    final SplashActivity activity;

    LaunchMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

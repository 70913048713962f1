package com.selvavik.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its activity when the app-wide exit broadcast arrives.
 */
final class ExitReceiver extends BroadcastReceiver {
	final InnActivity activity;

	ExitReceiver(InnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}

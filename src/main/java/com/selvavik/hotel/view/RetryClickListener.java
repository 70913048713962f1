package com.selvavik.hotel.view;

import android.view.View;

/**
 * Default retry on the error view: loads the activity's data again.
 */
final class RetryClickListener implements View.OnClickListener {
	final InnBaseActivity activity;

	RetryClickListener(InnBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadInitialData();
	}
}

package com.selvavik.hotel.view;

import android.view.View;

/**
 * Default title-bar back button: the activity's own back action.
 */
final class BackClickListener implements View.OnClickListener {
	final InnBaseActivity activity;

	BackClickListener(InnBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}

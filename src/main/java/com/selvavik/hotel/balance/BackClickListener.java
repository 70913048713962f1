/*
 * Back button handler for MyBalanceActivity: a visible help panel is hidden first, and the
 * activity finishes only when that panel is not visible.
 */
package com.selvavik.hotel.balance;

import android.view.View;

/**
 * 返回键
 * 
 */
final class BackClickListener implements View.OnClickListener {
	final MyBalanceActivity activity;

	BackClickListener(final MyBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.helpLayout.getVisibility() == View.VISIBLE) {
			activity.helpLayout.setVisibility(View.INVISIBLE);
		} else {
			activity.finish();
		}
	}
}

package com.selvavik.hotel.balance;

import android.view.View;

/** The footer button loads the next page of the current filter. */
final class LoadMoreClickListener implements View.OnClickListener {
	final AccountDetailsActivity activity;

	LoadMoreClickListener(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadBillings(activity.direction, String.valueOf(activity.pageIndex), false);
	}
}

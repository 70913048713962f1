/*
 * Sends every click to AccountDetailsActivity.goBack, so the back behaviour is decided by that
 * activity.
 */
package com.selvavik.hotel.balance;

import android.view.View;

/** Back button of the account details screen. */
final class AccountDetailsLeftClickListener implements View.OnClickListener {
	final AccountDetailsActivity activity;

	AccountDetailsLeftClickListener(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.goBack();
	}
}

package com.selvavik.hotel.balance;

import android.view.View;

/** The balance row opens the user's balance screen. */
final class BalanceClickListener implements View.OnClickListener {
	final BalanceListAdapter adapter;

	BalanceClickListener(BalanceListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		MyBalanceActivity.start(adapter.context);
	}
}

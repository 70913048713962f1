package com.selvavik.hotel.balance;

import android.view.View;

/** The trade date row only shows the date; a tap on it is taken and does nothing more. */
final class TradeDateClickListener implements View.OnClickListener {
	final BalanceListAdapter adapter;

	TradeDateClickListener(BalanceListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
	}
}

/*
 * Click handler for the order-number row: reads the adapter's billing at click time and opens
 * OrderDetailActivity with its inner id, doing nothing when that id is null or empty.
 */
package com.selvavik.hotel.balance;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.order.OrderDetailActivity;

/**
 * 订单号点进去
 * 
 */
final class OrderDetailClickListener implements View.OnClickListener {
	final BalanceListAdapter adapter;

	OrderDetailClickListener(final BalanceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		if (!TextUtils.isEmpty(adapter.billing.getInnerId())) {
			OrderDetailActivity.launchByOidFromContext(adapter.context, adapter.billing.getInnerId());
		}
	}
}

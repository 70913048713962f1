/*
 * Retry action for the order list error page: it hides the list, shows the container's loading
 * state and reloads the orders with a false flag.
 */
package com.selvavik.hotel.order;

import android.view.View;

/**
 * 重新加载订单
 *
 */
final class OrderListRetryListener implements View.OnClickListener {
	final OrderListActivity activity;

	OrderListRetryListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.pullListView.setVisibility(View.GONE);
		this.activity.netContainer.showLoading();
		this.activity.loadOrders(false);
	}
}

/*
 * Dialog-backed task that deletes one order on the server, using the stored order's id in its
 * background step.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;

public final class OrderDeleteTask extends DialogTask {
	Order order;

	@Override
	protected final Object doInBackground() {
		return com.selvavik.hotel.protocol.ApiRequests.deleteOrder(this.order.getOrderId());
	}

	public OrderDeleteTask(Context context, Order order) {
		super(context, null);
		this.order = order;
	}
}

package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;

public final class OrderDetailTask extends com.selvavik.hotel.task.BaseTask {
	Order order;

	@Override
	protected final Object runInBackground() {
		// Sends ApiRequests.deleteOrder for this order's id. The order must be non-null before the
		// task runs.
		return com.selvavik.hotel.protocol.ApiRequests.deleteOrder(this.order.getOrderId());
	}

	public OrderDetailTask(Context context, Order order) {
		super(context);
		this.order = order;
	}
}

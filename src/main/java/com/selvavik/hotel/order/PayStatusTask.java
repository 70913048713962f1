/*
 * Background task that fetches the order list for the stored user id and order number, passing its
 * message on to BaseTask.
 */
package com.selvavik.hotel.order;

import android.content.Context;

public final class PayStatusTask extends com.selvavik.hotel.task.BaseTask {
 String orderNo;
 String userId;

	@Override
	protected final Object doInBackground() {
		return com.selvavik.hotel.protocol.ApiRequests.getOrderList(this.userId, this.orderNo);
	}

	public PayStatusTask(Context context, String message, String orderNo, String userId) {
		super(context, message);
		this.orderNo = orderNo; this.userId = userId;
	}
}

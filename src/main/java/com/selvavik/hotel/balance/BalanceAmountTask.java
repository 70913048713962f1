package com.selvavik.hotel.balance;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * 获得余额
 * 
 */
public final class BalanceOrderDetailTask extends BaseTask {
	/**
	 * Returns the API result unchanged; orderId is forwarded as stored, even when null or empty.
	 */
	private String orderId;

	public BalanceOrderDetailTask(Context context, String orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	protected Object doInBackground() {
		Object resultObj = ApiRequests.getBalanceAmount(orderId);
		return resultObj;
	}
}

package com.selvavik.hotel.balance;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * 获得余额
 * 
 */
public final class BalanceAmountTask extends BaseTask {
	/**
	 * Returns the API result unchanged; cardNo is forwarded as stored, even when null or empty.
	 */
	private String cardNo;

	public BalanceAmountTask(Context context, String cardNo) {
		super(context);
		this.cardNo = cardNo;
	}

	@Override
	protected Object doInBackground() {
		return ApiRequests.getBalanceAmount(cardNo);
	}
}

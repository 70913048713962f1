/*
 * Background task that fetches the balance notice from ApiRequests.getBalanceNotice and returns
 * that result unchanged as the task's result.
 */
package com.selvavik.hotel.balance;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * 余额介绍
 * 
 */
public final class BalanceHelpTask extends BaseTask {

	public BalanceHelpTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground() {
		return ApiRequests.getBalanceNotice();
	}
}

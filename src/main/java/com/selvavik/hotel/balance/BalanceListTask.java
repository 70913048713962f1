/*
 * Background task that requests one page of balance records, passing the card number, page index,
 * page size and direction, all as strings, to ApiRequests.getBalanceList and returning that result
 * unchanged.
 */
package com.selvavik.hotel.balance;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * 余额详情
 * 
 */
public final class BalanceListTask extends BaseTask {

	private String cardNo, pageIndex, pageSize, direction;

	public BalanceListTask(Context context, String message, String cardNo, String pageIndex, String pageSize,
			String direction) {
		super(context, message);
		this.cardNo = cardNo;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.direction = direction;
	}

	@Override
	protected Object doInBackground() {
		return ApiRequests.getBalanceList(cardNo, pageIndex, pageSize, direction);
	}
}

package com.selvavik.hotel.balance;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * 余额详情
 * 
 */
public final class BalanceListTask extends BaseTask {

	private String activityId, hotelId, checkIn, checkOut;

	/**
	 * The message goes to BaseTask; the four filter values are stored and forwarded in this order
	 * to getBalanceList.
	 */
	public BalanceListTask(Context context, String message, String activityId, String hotelId, String checkIn,
			String checkOut) {
		super(context, message);
		this.activityId = activityId;
		this.hotelId = hotelId;
		this.checkIn = checkIn;
		this.checkOut = checkOut;
	}

	@Override
	protected Object doInBackground() {
		Object resultObj = ApiRequests.getBalanceList(activityId, hotelId, checkIn, checkOut);
		return resultObj;
	}
}

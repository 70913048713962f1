/*
 * Handles the result of a balance-amount request for MyBalanceActivity. A stat of 1 reveals the
 * screen's content and broadcasts the model on the default EventBus; any other stat shows the
 * server message as a long toast.
 */
package com.selvavik.hotel.balance;

import android.widget.Toast;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

import de.greenrobot.event.EventBus;

/**
 * 带回账户余额
 * 
 */
final class AmountCallback implements TaskCallback {

	final MyBalanceActivity activity;

	AmountCallback(final MyBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final Object resultObject, final BaseTask task, final Exception e) {

		BalanceAmountModel model = (BalanceAmountModel) resultObject;
		if (model.getStat() == 1) {
			com.selvavik.hotel.utility.Logger.debug("------getAmountLefts:",model.getAmountLefts());
			activity.showContent();
			EventBus.getDefault().post(new BalanceAmountEvent(model));
		} else {
			Toast.makeText(activity, model.getMsg(), Toast.LENGTH_LONG).show();
		}
	}

}

/*
 * Handles the balance-notice result for HelpClickListener. On stat 1 it stores the notice on the
 * activity, so later help clicks toggle the panel instead of fetching again, then shows the
 * content and posts a BalanceHelpEvent; otherwise it toasts the server message.
 */
package com.selvavik.hotel.balance;

import android.widget.Toast;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

import de.greenrobot.event.EventBus;

/**
 * 余额说明入口 回调
 * 
 */
final class HelpCallback implements TaskCallback {
	HelpCallback(HelpClickListener helpClickListener) {
		this.helpClickListener = helpClickListener;
	}

	final HelpClickListener helpClickListener;

	@Override
	public void onResult(final Object resultObject, final BaseTask task, final Exception e) {
		BalanceHelpModel model = (BalanceHelpModel) resultObject;

		if (model.getStat() == 1) {
			helpClickListener.activity.notice = model.getNotice();
			helpClickListener.activity.showContent();
			EventBus.getDefault().post(new BalanceHelpEvent(model));
		}
		else {
			Toast.makeText(helpClickListener.activity, model.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Help button handler: while the activity's notice is still the empty string, the notice is
 * fetched with a progress indicator; otherwise the help panel is toggled.
 */
package com.selvavik.hotel.balance;

import android.view.View;

import com.selvavik.hotel.task.TaskManager;

/**
 * 余额说明入口
 * 
 */
final class HelpClickListener implements View.OnClickListener {
	final MyBalanceActivity activity;

	HelpClickListener(final MyBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.notice.equals("")) {
			final BalanceHelpTask task = new BalanceHelpTask(activity);
			task.setShowProgress(true);
			task.setCallback(new HelpCallback(HelpClickListener.this));

			// Every task TaskManager is running is cancelled before this one starts.
			TaskManager.cancelAll();
			TaskManager.execute(task);
		} else {
			activity.toggleHelp();
		}
	}
}

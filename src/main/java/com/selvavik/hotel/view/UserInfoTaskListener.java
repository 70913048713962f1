package com.selvavik.hotel.view;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Ends the pull-to-refresh when the brand-site sync itself failed to run. */
final class UserInfoTaskListener implements TaskCallback {
	final MemberCardDetailActivity activity;

	UserInfoTaskListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		if (e != null) {
			activity.pullRefreshScrollView.onRefreshComplete(false);
		}
	}
}

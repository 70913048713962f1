/*
 * Retry handler for CalendarBizLoadTask errors: a click calls the owning activity's initListeners
 * again.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** 加载失败后的重试监听器 */
final class CalendarRetryListener implements View.OnClickListener {
	final CalendarBizLoadTask task;

	CalendarRetryListener(CalendarBizLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.initListeners();
	}
}

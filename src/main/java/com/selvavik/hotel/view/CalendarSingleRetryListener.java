/*
 * Retry handler for CalendarSingleBizLoadTask errors: a click calls the owning activity's
 * initListeners again.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** 加载失败后的重试监听器 */
final class CalendarSingleRetryListener implements View.OnClickListener {
	final CalendarSingleBizLoadTask task;

	CalendarSingleRetryListener(CalendarSingleBizLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.initListeners();
	}
}

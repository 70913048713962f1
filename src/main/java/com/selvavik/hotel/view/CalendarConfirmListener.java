/*
 * Confirms the chosen stay on CalendarDialogActivity: when both dates are set, it finishes through
 * finishWithDates with them. With only a check-in date, it toasts a prompt for the check-out date
 * with duration 600. With no check-in date, the click does nothing.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.widget.ToastUtil;

/** 确定事件监听器  */
final class CalendarConfirmListener implements View.OnClickListener {
	final CalendarDialogActivity activity;

	CalendarConfirmListener(CalendarDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断预订和离店时间
		if (!TextUtils.isEmpty(activity.startDate)) {
			// 如果未选择离店时间，提示选择
			if (TextUtils.isEmpty(activity.endDate)) {
				ToastUtil
						.makeText(activity, "请选择离店日期",
								600).show();
			} else {
				CalendarDialogActivity.finishWithDates(activity,
						activity.startDate, activity.endDate);
			}
		}
	}
}

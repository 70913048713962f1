/*
 * Callback for the business-area load on CalendarActivity. It hides the network status, stores the
 * AdwordsBizBean on the activity and fills the image pager with a new CalendarImagePagerAdapter
 * when the bean holds images. A null result, or a bean without images, hides the pager layout.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** 执行商圈数据信息任务 */
final class CalendarBizCallback implements TaskCallback {
	final CalendarActivity activity;

	CalendarBizCallback(CalendarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, BaseTask source, Exception e) {
		activity.netContainer.hideStatus(false);
		if (result != null) {
			activity.bizBean = ((AdwordsBizBean) result);
			if (activity.bizBean.result != null && activity.bizBean.result.images != null
					&& activity.bizBean.result.images.size() > 0) {
				CalendarImagePagerAdapter adapter = new CalendarImagePagerAdapter(
						activity, activity.bizBean);
				activity.adwordsPager.setAdapter(adapter);
				// The pager appears only when there is at least one image.
				activity.pagerLayout.setVisibility(View.VISIBLE);
			} else {
				activity.pagerLayout.setVisibility(View.GONE);
			}
		} else {
			activity.pagerLayout.setVisibility(View.GONE);
		}
	}
}

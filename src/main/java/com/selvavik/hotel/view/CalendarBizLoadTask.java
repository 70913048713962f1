/*
 * Background load of business-area images for CalendarActivity. When a city is set, it requests
 * the list by city name, with a type taken from the search scene, and parses the JSON into an
 * AdwordsBizBean. Without a city it returns null.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** 执行商圈数据信息任务 */
final class CalendarBizLoadTask extends BaseTask {
	final CalendarActivity activity;

	public CalendarBizLoadTask(CalendarActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground() {
		City city = activity.city;

		AdwordsBizBean _result = null;
		try {
			if (city != null) {
				// _type stays null when there is no searchOption; "official" maps to biz and any
				// other scene to viewp.
				String _type = null;
				if (activity.searchOption != null) {
					if (activity.searchOption.scene.equals("official")) {
						_type = "biz";
					} else {
						_type = "viewp";
					}
				}
				String retData = ApiRequests.getBizList(activity.city.cityName, _type);
				_result = JSON.parseObject(retData,AdwordsBizBean.class);			}
		} catch (Exception e) {
			activity.netContainer.showError(e.toString(), new CalendarRetryListener(
					this));
		}
		return _result;
	}
}

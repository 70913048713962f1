/*
 * Background task that fetches business-area data for the Adwords_Siz screen. Content is hidden
 * before the request and shown again afterward. A null result or a stat other than 1 shows the
 * bad-network error, with a retry listener that starts the load over. The request type comes from
 * the search scene.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dayshotel.android.R;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** 加载线程 */
final class AdwordsSizLoadTask extends BaseTask {
	final Adwords_Siz activity;

	public AdwordsSizLoadTask(Adwords_Siz aSiz, Context context) {
		super(context);
		activity = aSiz;
	}

	@Override
	protected void onPreExecute() {
		activity.hideContent();
	}

	@Override
	protected Object doInBackground() {
		return loadBean();
	}

	@Override
	protected void onPostExecute(Object result) {
		AdwordsSizBean _result = null;
		if (result != null) {
			// 显示结果
			_result = (AdwordsSizBean) result;
		}
		activity.showContent();
		if (_result == null || _result.getStat() != 1) {
			activity.showError(activity.getString(R.string.bad_network),
					new AdwordsRetryClickListener(activity));
		}
	}

	private AdwordsSizBean loadBean() {
		AdwordsSizBean _result = null;

		// Without a searchOption there is no city, so no request is made. The task then returns
		// null, which onPostExecute turns into the error view.
		String orgCityName = activity.searchOption != null ? activity.searchOption.loc.getCity() : null;

		try {
			if (orgCityName != null) {
				String _type = null;
				if (activity.searchOption != null) {
					// Scene "official" requests type biz; any other scene requests viewp.
					if (activity.searchOption.scene.equals("official")) {
						_type = "biz";
					} else {
						_type = "viewp";
					}
				}
				String retData = ApiRequests.getViewpoint(activity.searchOption.loc.getCity(), _type);
				_result = JSON.parseObject(retData,AdwordsSizBean.class);
			}
		} catch (Exception e) {
			// 商圈列表加载失败
			activity.openAdwordsActivity();
		}

		return _result;
	}
}

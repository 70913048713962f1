/*
 * Handles taps on the nearby-hotel list of Adwords_Siz. It hides the keyboard, reads the tapped
 * hotel from historyAdapter and opens the hotel detail screen with the activity's search dates.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.model.Hotel;

/**
 * 附近酒店数据列表点击事件
 */
final class AdwordsHotelItemClickListener implements
		AdapterView.OnItemClickListener {
	final Adwords_Siz activity;

	AdwordsHotelItemClickListener(Adwords_Siz adwords_Siz) {
		activity = adwords_Siz;
	}

	/** 点击列表时事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 隐藏键盘
		activity.hideKeyboard();

		// 酒店列表
		AdwordsSizBean.Results.Hizs bean = (AdwordsSizBean.Results.Hizs) activity.historyAdapter
				.getItem(position);
		// 打开酒店详情界面
		if (!TextUtils.isEmpty(bean.hid)) {
			// Rows without a hid are ignored, and only the id is copied into the Hotel passed to
			// the detail screen.
			Hotel hotel = new Hotel();
			hotel.setHid(bean.hid);
			// The dates stay empty strings when there is no searchOption, so the detail screen
			// still opens, just without dates.
			String inDate = "";
			String outDate = "";
			if (activity.searchOption != null) {
				inDate = activity.searchOption.in;
				outDate = activity.searchOption.out;
			}
			HotelDetailActivity.launchWithDates(activity, hotel, inDate, outDate);
		}
	}
}

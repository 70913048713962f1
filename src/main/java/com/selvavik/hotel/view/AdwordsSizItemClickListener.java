/*
 * Handles a tap on a business-area row in Adwords_Siz. It builds an InnLocation from the row's
 * comma-separated location and its name, and sets that location as the activity result. It then
 * sends feedback and stores the place in the location history. When a search is in progress, it
 * relaunches the hotel search at that place and leaves this screen.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.AdwordsSizBean;

/**
 * 商圈数据列表点击事件
 */
final class AdwordsSizItemClickListener implements
		AdapterView.OnItemClickListener {
	final Adwords_Siz activity;

	AdwordsSizItemClickListener(Adwords_Siz adwords_Siz) {
		activity = adwords_Siz;
	}

	/** 点击列表时事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AdwordsSizBean.Results.Bizs biz = (AdwordsSizBean.Results.Bizs) activity.bizAdapter
				.getItem(position);
		Intent data = new Intent();

		// Expects location as "lat,lng"; for example, "30.27,120.15" gives latitude 30.27 and
		// longitude 120.15.
		String[] latLng = biz.location.split(",");
		InnLocation location = new InnLocation();
		location.setLatitude(Double.parseDouble(latLng[0]));
		location.setLongitude(Double.parseDouble(latLng[1]));
		location.setCity(activity.searchOption.loc.getCity());
		location.setAddress(biz.name);
		data.putExtra("inLocation", location);
		activity.setResult(Activity.RESULT_OK, data);

		Adwords_Siz.sendFeedback(activity, new AdwordsFeedBack(),
				activity.city.cityName, activity.adwordsBean, position,
				activity.searchOption);
		Adwords_Siz.saveHistoryLocation(biz.name,
				location);

		// 有搜索条件时按所选地点更新搜索信息
		if (activity.searchOption != null) {
			// The picked place replaces the search location before the search screen is launched
			// with it.
			activity.searchOption.loc = location;
			activity.searchOption.loc.setType(3);
			HotelSearchActivity.launchWithLocation(activity,
					activity.searchOption, location);
			activity.goBack();
		}

	}
}

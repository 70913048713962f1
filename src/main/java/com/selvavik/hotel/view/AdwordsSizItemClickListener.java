package com.selvavik.hotel.view;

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
		// The item is cast to Bizs, so this listener only fits a list backed by bizAdapter.
		AdwordsSizBean.Results.Bizs Sizbean = (AdwordsSizBean.Results.Bizs) activity.bizAdapter
				.getItem(position);
		Intent _i = new Intent();

		// location must be "lat,lng" text. For example, "31.23,121.47" gives latitude 31.23 and
		// longitude 121.47. A missing comma or a non-numeric part throws here.
		String[] _location = Sizbean.location.split(",");
		InnLocation _distLocation = new InnLocation();
		_distLocation.setLatitude(Double.parseDouble(_location[0]));
		_distLocation.setLongitude(Double.parseDouble(_location[1]));
		_distLocation.setCity(activity.searchOption.loc.getCity());
		_distLocation.setAddress(Sizbean.name);
		_i.putExtra("inLocation", _distLocation);
		// The result is set before the searchOption check, so the caller gets the chosen place
		// even when there is no search condition.
		activity.setResult(activity.RESULT_OK, _i);

		Adwords_Siz.sendFeedback(activity, new AdwordsFeedBack(),
				activity.city.cityName, activity.adwordsBean, position,
				activity.searchOption);
		Adwords_Siz.saveHistoryLocation(Sizbean.name,
				_distLocation);

		// 有搜索条件时按所选地点更新搜索信息
		if (activity.searchOption != null) {
			activity.searchOption.loc = _distLocation;
			activity.searchOption.loc.setType(3);
			HotelSearchActivity.launchWithLocation(activity,
					activity.searchOption, _distLocation);
			activity.goBack();
		}

	}
}

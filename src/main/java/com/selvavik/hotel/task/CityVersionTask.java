package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Asks /city/list for the cities changed since the stored version date. The answer is
 * {"stat":1,"versionDate":"...","cities":[{"cityCode","cityName","latitude","longitude"},...]};
 * the result is that list of city maps, or null when nothing is newer (the table is then left as
 * it is). The new version date is stored in the "cityVersion" preferences.
 */
public class CityVersionTask extends BaseTask {
	private final String version;

	public CityVersionTask(Context context, String version) {
		super(context);
		this.version = version;
	}

	@Override
	protected Object doInBackground() throws Exception {
		JSONObject body = JSON.parseObject(ApiRequests.getCityList(version));
		if (body == null || body.getIntValue("stat") != 1) {
			throw new IllegalStateException("city list refused: " + (body == null ? null : body.getString("msg")));
		}
		JSONArray cities = body.getJSONArray("cities");
		if (cities == null || cities.isEmpty()) {
			return null;
		}
		String newVersion = body.getString("versionDate");
		if (!TextUtils.isEmpty(newVersion) && getContext() != null) {
			getContext().getApplicationContext().getSharedPreferences("cityVersion", Context.MODE_PRIVATE).edit()
					.putString("cityVersion", newVersion).commit();
		}
		return cities;
	}
}

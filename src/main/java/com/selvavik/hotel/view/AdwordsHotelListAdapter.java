/*
 * Adapter that turns the hotels list of an AdwordsSizBean into rows with a logo, a rating, a name
 * and a distance. Count and items come from bean.result.hotels, and a null at any level counts as
 * an empty list. Rows are recycled through a holder kept in the view tag. Distance is measured in
 * a straight line from the activity's city coordinates to each hotel's lat and lnt.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dayshotel.android.R;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.widget.RemoteImageView;

import java.text.NumberFormat;

/**
 * 附近酒店数据列表 Adapter
 */
final class AdwordsHotelListAdapter extends BaseAdapter {
	final Adwords_Siz activity;
	AdwordsSizBean bean;

	public AdwordsHotelListAdapter(Adwords_Siz adwords_Siz, AdwordsSizBean bean) {
		activity = adwords_Siz;
		this.bean = bean;
	}

	@Override
	public int getCount() {
		if (bean != null && bean.result != null && bean.result.hotels != null) {
			return bean.result.hotels.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int idx) {
		// The index is not range-checked here, because the list view only asks for positions below
		// getCount.
		if (bean != null && bean.result != null && bean.result.hotels != null) {
			return bean.result.hotels.get(idx);
		}
		return null;
	}

	@Override
	public long getItemId(int idx) {
		// The position doubles as the id, so ids follow row order rather than hotel identity.
		return idx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AdwordsHotelItemHolder holder;
		// Child views are looked up once, when a row is first inflated; the holder is stored in
		// the tag so recycled rows can read it back without new lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adwords_siz_hotel_items, null);
			holder = new AdwordsHotelItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
			holder.addressText = (TextView) convertView.findViewById(R.id.address_tv);
			holder.scoreBar = (RatingBar) convertView.findViewById(R.id.score_rb);
			holder.distanceText = (TextView) convertView.findViewById(R.id.dis_tv);
			holder.logoImage = (RemoteImageView) convertView
					.findViewById(R.id.logo_img);
			holder.favoriteImage = (ImageView) convertView
					.findViewById(R.id.favorite_img);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(holder);

		} else {
			holder = (AdwordsHotelItemHolder) convertView.getTag();
		}

		Object object = getItem(position);

		if (object != null) {
			AdwordsSizBean.Results.Hizs bean = (AdwordsSizBean.Results.Hizs) object;

			// logo
			if (!TextUtils.isEmpty(bean.imagess) && activity.historyListView != null) {
				// The position and list view go to the image loader together with the URL. A row
				// with no URL, or a row drawn before historyListView exists, gets the default
				// picture, which also replaces a recycled row's old logo.
				holder.logoImage.setImageUrlInList(bean.imagess, position, activity.historyListView);
			} else {
				holder.logoImage.setImageResource(R.drawable.hotel_list_default_img);
			}

			// 评分
			if (!TextUtils.isEmpty(bean.score)) {
				try {
					// The rating is clamped to the bar: with a max of 5, "7.5" shows 5 and "3.5"
					// shows 3.5. Zero, negative or unparseable text shows 0.
					float f = Float.parseFloat(bean.score);

					if (f > 0) {
						if (f > holder.scoreBar.getMax()) {
							holder.scoreBar.setRating(holder.scoreBar.getMax());
						} else {
							holder.scoreBar.setRating(f);
						}
					} else {
						holder.scoreBar.setRating(0);
					}
				} catch (Exception e) {
					holder.scoreBar.setRating(0);
				}
			} else {
				holder.scoreBar.setRating(0);
			}

			// An empty name is set explicitly so a recycled row does not keep the previous hotel's
			// name.
			if (!TextUtils.isEmpty(bean.name)) {
				holder.nameText.setText(bean.name);
			} else {
				holder.nameText.setText("");
			}

			// 距离计算
			String location = "";
			// If the hotel has coordinates but the city does not, trafficDis stays 0 and the row
			// reads "0 km". Without hotel coordinates the text is empty.
			float trafficDis = 0.0f;
			if (!TextUtils.isEmpty(bean.lat) && !TextUtils.isEmpty(bean.lnt)) {

				if (activity.city != null
						&& !TextUtils.isEmpty(activity.city.latitude)
						&& !TextUtils.isEmpty(activity.city.longitude)) {
					LatLng pos = new LatLng(Double.valueOf(
							activity.city.latitude).doubleValue(), Double.valueOf(
							activity.city.longitude).doubleValue());
					LatLng posTo = new LatLng(Double.valueOf(
							bean.lat).doubleValue(), Double.valueOf(bean.lnt)
							.doubleValue());
					// calculateLineDistance returns meters, which is why the formatting step
					// divides by 1000.
					trafficDis = AMapUtils.calculateLineDistance(pos, posTo);
				}
				// Keeps at most one decimal: 1234.5 m becomes "1.2 km" and 2000 m becomes "2 km".
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(1);
				nf.setMinimumFractionDigits(0);

				location = (nf.format(trafficDis / 1000.0f)) + " km";
			}

			holder.distanceText.setText(location);

		}
		return convertView;
	}
}

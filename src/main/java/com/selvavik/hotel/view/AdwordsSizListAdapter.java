/*
 * Adapter that shows the business-area list of an AdwordsSizBean (bean.result.results) as rows
 * with a logo, a name and a message line. A null at any level of the bean counts as an empty list.
 * Rows reuse a holder kept in the view tag.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.widget.RemoteImageView;

/**
 * 商圈数据列表 Adapter
 */
final class AdwordsSizListAdapter extends BaseAdapter {
	final Adwords_Siz activity;
	AdwordsSizBean bean;

	public AdwordsSizListAdapter(Adwords_Siz adwords_Siz, AdwordsSizBean bean) {
		activity = adwords_Siz;
		this.bean = bean;
	}

	@Override
	public int getCount() {
		if (bean != null && bean.result != null && bean.result.results != null) {
			return bean.result.results.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int idx) {
		if (bean != null && bean.result != null && bean.result.results != null) {
			return bean.result.results.get(idx);
		}
		return null;
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AdwordsSizItemHolder holder;
		// The holder is created and tagged only for a freshly inflated row; recycled rows read it
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adwords_siz_items, null);
			holder = new AdwordsSizItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.inn_siz_name);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.inn_text_ad_message);
			holder.logoImage = (RemoteImageView) convertView
					.findViewById(R.id.inn_img_ad_logo);
			convertView.setTag(holder);

		} else {
			holder = (AdwordsSizItemHolder) convertView.getTag();
		}

		Object object = getItem(position);

		if (object != null) {
			AdwordsSizBean.Results.Bizs bean = (AdwordsSizBean.Results.Bizs) object;
			if (bean != null) {
				if (!TextUtils.isEmpty(bean.imagess)
						&& activity.bizListView != null) {
					holder.logoImage.setImageUrlInList(bean.imagess, position,
							activity.bizListView);
				}
				holder.nameText.setText(bean.name);
				StringBuilder sb = new StringBuilder();
				// Example: a total of "12" and an mpd of "99" give 查看附近12家酒店 - 99元起. An empty
				// total drops the count, and an mpd of 0 or less drops the price part.
				if (!TextUtils.isEmpty(bean.total)) {
					sb.append("查看附近").append(bean.total).append("家酒店");
				} else {
					sb.append("查看附近酒店");
				}
				if (!TextUtils.isEmpty(bean.mpd)
						&& Float.parseFloat(bean.mpd) > 0) {
					sb.append(" - ").append(bean.mpd)
							.append("元起");
				}
				holder.messageText.setText(sb.toString());

			}
		}
		return convertView;
	}
}

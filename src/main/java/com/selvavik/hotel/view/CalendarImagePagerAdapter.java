/*
 * Pager adapter that shows each entry of bean.result.images as a full-page, center-cropped remote
 * image; an empty entry shows the default detail picture. Pages are built in instantiateItem and
 * removed in destroyItem.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.widget.RemoteImageView;

/** 商圈图片滑动列表 */
final class CalendarImagePagerAdapter extends PagerAdapter {
	final CalendarActivity activity;
	AdwordsBizBean bean;

	public CalendarImagePagerAdapter(CalendarActivity activity,
			AdwordsBizBean bean) {
		super();
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public int getCount() {
		if (bean != null && bean.result != null && bean.result.images != null) {
			return bean.result.images.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own view, returned from instantiateItem, so this identity
		// check is all the pager needs to match them.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// This runs only for positions below getCount, which is nonzero only when
		// bean.result.images is non-null, so the list can be read without null checks.
		RemoteImageView image;

		image = new RemoteImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// 根据位置加载图片
		if (TextUtils.isEmpty(bean.result.images.get(position))) {
			image.setImageResource(R.drawable.hoteldetail_defaultimg);
		} else {
			image.setImageUrl(bean.result.images.get(position));
		}
		// Each image fills the page.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}
}

/*
 * Pages images for SceneActivity. With useRemote false it shows one built-in image, and a click
 * posts a SceneImageClickEvent. With useRemote true it shows one page per HpPic, each with a
 * built-in placeholder while picUrl loads, and a click opens that picture's url in
 * WebViewActivity. Callers set useRemote and hpPics directly and must notify the pager after
 * changing them.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvavik.hotel.model.MainNotice.HpPic;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.widget.RemoteImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

final class SceneImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

	final SceneActivity activity;
	public ArrayList<HpPic> hpPics;
	boolean useRemote;

	SceneImagePagerAdapter(SceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {

		RemoteImageView imageView = new RemoteImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setOnClickListener(this);

		if (useRemote) {
			if (hpPics != null && position >= 0 && position < hpPics.size()) {
				// The placeholder index wraps around the built-in list: with 4 images, page 6 uses
				// image 6 % 4 = 2.
				imageView.setImageResource((position < (SceneActivity.DEFAULT_IMAGES.length)) ? SceneActivity.DEFAULT_IMAGES[position] : SceneActivity.DEFAULT_IMAGES[position % SceneActivity.DEFAULT_IMAGES.length]);
				imageView.setImageUrl(hpPics.get(position).picUrl);

				// The tag carries the HpPic that onClick reads back. A page outside hpPics gets no
				// tag, so clicking it does nothing.
				imageView.setTag(hpPics.get(position));
			}
		} else {
			// getCount is 1 in this mode, so position is 0.
			imageView.setImageResource(SceneActivity.DEFAULT_IMAGES[position]);
		}

		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return imageView;
	}

	@Override
	public final int getCount() {
		return useRemote ? ListUtils.size(hpPics) : 1;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the view and its key are matched by
		// identity.
		return view == object;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final void onClick(View v) {
		if (useRemote) {

			HpPic hp = (HpPic) v.getTag();
			if (hp != null && !TextUtils.isEmpty(hp.url)) {
				WebViewActivity.openUrl(activity, hp.url);
			}

		} else {
			EventBus.getDefault().post(new SceneImageClickEvent());
		}
	}
}

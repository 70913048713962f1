/*
 * Pages a row of scene images, each filling the pager. In remote mode there is one page per HpPic:
 * the page shows a built-in background chosen by its position while the picture loads from picUrl,
 * and a click opens the picture's url in WebViewActivity when its action is 2. Otherwise a single
 * page shows the first background, and a click posts SceneImageClickEvent on the default EventBus.
 * Each page is the image view itself, added on instantiate and removed on destroy.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.view.SceneImageClickEvent;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.RemoteImageView;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class SlogonAdapter extends PagerAdapter implements View.OnClickListener {

	static final int[] sceneBackgrounds = {
		R.drawable.scene_bg1,
		R.drawable.scene_bg2,
		R.drawable.scene_bg3
	};

	Context context;
	public ArrayList<MainNotice.HpPic> hpPics;
	boolean remoteMode;

    @SuppressWarnings("ConstantConditions")
	@Override
	public Object instantiateItem(ViewGroup viewGroup, int pos) {
		RemoteImageView imageView = new RemoteImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(this);
		if (remoteMode) {
			if (hpPics != null && pos >= 0 && pos < hpPics.size()) {
				// Backgrounds cycle by position; for example, page 4 uses index 4 % 3 = 1, the
				// second background.
				imageView.setImageResource(pos < sceneBackgrounds.length ? sceneBackgrounds[pos] : sceneBackgrounds[pos % sceneBackgrounds.length]);
                imageView.setImageUrl(hpPics.get(pos).picUrl);
				// onClick reads the HpPic stored in this tag.
				imageView.setTag(hpPics.get(pos));
			}
		} else {
			imageView.setImageResource(sceneBackgrounds[pos]);
		}
		// Each page fills the pager.
		viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public int getCount() {
		return remoteMode ? ListUtils.size(hpPics) : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches them.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View view) {
		if (remoteMode) {
			MainNotice.HpPic hp = (MainNotice.HpPic) view.getTag();
			if (hp != null && hp.action == 2 && !TextUtils.isEmpty(hp.url)) {
				WebViewActivity.openUrl(context, hp.url);
			}
		} else {
            de.greenrobot.event.EventBus.getDefault().post(new SceneImageClickEvent());
		}
	}
}

/*
 * Feeds a ViewPager with one RemoteImageView per hotel image, taken once when the adapter is built
 * from the detail view's hotel. When the hotel, its image group or its list is missing, getCount
 * still reports one page, and instantiateItem fills it with the default detail picture. The same
 * fallback covers a null entry in the list. Each page view is added to and removed from the
 * container directly, and it serves as its own key object.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dayshotel.android.R;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.widget.RemoteImageView;

import java.util.List;

/** The pages of the hotel's images in the detail header; a placeholder page when there are none. */
final class HotelImageAdapter extends PagerAdapter {
    final HotelDetailInfoView view;
    final List<HotelDetailResult.HotelImgItem> items;

    HotelImageAdapter(HotelDetailInfoView view) {
        this.view = view;
        // This is a snapshot taken at construction and is null when any link is missing. A hotel
        // set on the view afterwards is not seen by this adapter.
        items = view.hotel != null && view.hotel.getHotelImg() != null ? view.hotel.getHotelImg().getHotelImgs() : null;
    }

    @Override
    public int getCount() {
        // There is always at least one page: a null or empty list gives 1, and three images give
        // 3.
        return Math.max(1, ListUtils.size(items));
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are matched by
        // identity.
        return v == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RemoteImageView image = new RemoteImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Falls back to the placeholder for the single page of an empty list (position 0, size 0)
        // and for a null entry in the list.
        if (ListUtils.size(items) > position && items.get(position) != null) {
            image.setImageUrl(items.get(position).getUrl());
        } else {
            image.setImageResource(R.drawable.hoteldetail_defaultimg);
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Binds a HotelListFragment's hotels to list rows, reading fragment.hotels on every call instead
 * of keeping a copy, so count and items follow whatever list the fragment holds. getView inflates
 * a row once, caches its child views in a HotelListViewHolder kept as the row's tag, and on each
 * call rebinds logo, name, a span-styled price, coloured tag chips and a distance label. It hides
 * the price or tag area when the hotel has none.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.StrikRoundTextView;

import java.text.NumberFormat;

final class HotelListAdapter extends BaseAdapter {
    final HotelListFragment fragment;

    HotelListAdapter(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return ListUtils.size(fragment.hotels);
    }

    @Override
    public final Object getItem(int position) {
        // The position is used directly as an index into the fragment's list, so it must be below
        // getCount.
        return fragment.hotels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HotelListViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.activity_test, null);
            holder = new HotelListViewHolder(this);
            holder.imageView = (RemoteImageView) convertView.findViewById(R.id.iv_hotelImg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hotelName);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_dis);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_hotelPrice);
            holder.tagLayout = (LineBreakLayout) convertView.findViewById(R.id.layout_tags);
            // Clearing and resetting happen when a row is first inflated; on reuse the image is
            // reset below when the hotel has no logo.
            holder.tagLayout.clear();
            holder.imageView.reset();

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as a tag. Every field below is rebound
            // because the row may still show another hotel.
            holder = (HotelListViewHolder) convertView.getTag();
        }

        final Hotel h = (Hotel) getItem(position);

        if (!TextUtils.isEmpty(h.getLogo())) {
            holder.imageView.setImageUrl(h.getLogo(), 500);
        } else {
            // Without a logo the image is reset, so a recycled row does not keep the previous
            // hotel's picture.
            holder.imageView.reset();
        }

        // A missing name writes an empty string rather than leaving the previous row's name in
        // place.
        String hotelName = h.getName();
        if (!TextUtils.isEmpty(hotelName)) {
            holder.nameView.setText(hotelName);
        } else {
            holder.nameView.setText("");
        }

        String price = h.getMinPriceDesc();
        if (!TextUtils.isEmpty(price)) {

            holder.priceView.setVisibility(View.VISIBLE);
            // Up to three spans style the price. For "￥128起" (five characters) the symbol span
            // covers [0,1) and the '起' span covers [4,5), both in the smaller tag size. The value
            // span covers [1,4) in the larger rates size. All three share one theme colour, with
            // white as the fallback.
            SpannableString ss = new SpannableString(price);

            int start = -1;
            // The string was checked to be non-empty, so charAt(0) and the last character are
            // always in range. start stays -1 when there is no leading symbol.
            if (price.charAt(0) == '￥') {
                start = 1;
                ss.setSpan(new TextAppearanceSpan( // price symbol
                                null,
                                0,
                                fragment.getResources().getDimensionPixelSize(R.dimen.inn_union_hotel_list_room_rates_tag_size),
                                ThemeUtils.getColorStateList(fragment.getActivity(), "fillbright_nor_color", R.color.white),
                                null
                        ), 0, start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int end = -1;
            if (price.charAt(price.length() - 1) == '起') {
                end = price.length() - 1;

                ss.setSpan(new TextAppearanceSpan( // 起
                                null,
                                0,
                                fragment.getResources().getDimensionPixelSize(R.dimen.inn_union_hotel_list_room_rates_tag_size),
                                ThemeUtils.getColorStateList(fragment.getActivity(), "fillbright_nor_color", R.color.white),
                                null
                        ), price.length()
                                - 1, price.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The value span needs the leading symbol: without it, no value span is set even if
            // the trailing character matched. With the symbol but no trailing character, the value
            // runs to the end, so "￥99" gives [1,3).
            if (start > 0) {
                if (end < 0) {
                    end = price.length();
                }
                ss.setSpan(new TextAppearanceSpan( // price value
                                null,
                                0,
                                fragment.getResources().getDimensionPixelSize(R.dimen.inn_union_hotel_list_room_rates_size),
                                ThemeUtils.getColorStateList(fragment.getActivity(), "fillbright_nor_color", R.color.white),
                                null
                        ), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.priceView.setText(ss);
        } else {
            // GONE also frees the view's space when the hotel has no price text.
            holder.priceView.setVisibility(View.GONE);
        }
        if (h.getTags() != null && h.getTags().size() > 0) {
            // Old chips are removed first, since a recycled row still holds the previous hotel's
            // tags.
            holder.tagLayout.removeAllViews();
            holder.tagLayout.setVisibility(View.VISIBLE);
            for (Hotel.HotelTag hotTag : h.getTags()) {
                // Tags with empty content are skipped, so a hotel whose tags are all empty shows a
                // visible but empty tag area.
                if (!TextUtils.isEmpty(hotTag.getContent())) {
                    try {
                        StrikRoundTextView tv = new StrikRoundTextView(fragment.getActivity());
                        int color;
                        // An empty colour falls back to the resource colour; otherwise
                        // Color.parseColor reads the string. A string it cannot parse throws
                        // before addView, so only that chip is dropped and logged while the rest
                        // still show.
                        if (TextUtils.isEmpty(hotTag.getColour())) {
                            color = fragment.getResources().getColor(R.color.tag_actions_coupon_bg);
                        } else {
                            color = Color.parseColor(hotTag.getColour());
                        }
                        tv.setStrokeColor(color);
                        tv.setTextColor(color);
                        tv.setText(hotTag.getContent());
                        tv.setTextSize(13);
                        tv.setGravity(Gravity.CENTER);
                        // The padding is 2dp vertically and 4dp horizontally, converted to pixels.
                        int padding = DisplayUtils.dip2px(fragment.getActivity(), 2);
                        tv.setPadding(padding * 2, padding, padding * 2, padding);
                        holder.tagLayout.addView(tv);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        } else {
            holder.tagLayout.removeAllViews();
            holder.tagLayout.setVisibility(View.GONE);
        }
        // The distance is divided by 1000 and shown with at most one decimal in the default
        // locale's format: 1500 gives "1.5 km" and 3000 gives "3 km". A value of zero or less
        // shows "0 km".
        String dis = "0 km";
        if (h.getDistance() > 0) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(1);
            format.setMinimumFractionDigits(0);
            dis = format.format(h.getDistance() / 1000f) + " km";
        }
        holder.distanceView.setText(dis);

        return convertView;
    }
}

/*
 * Row cache for HotelListAdapter: getView fills these views once on inflate, stores the holder as
 * the row's tag and reuses it when the row is recycled.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.RemoteImageView;

final class HotelListViewHolder {
    final HotelListAdapter adapter;

    public RemoteImageView imageView;

    public TextView nameView;

    public TextView distanceView;

    public TextView priceView;

    public LineBreakLayout tagLayout;

    HotelListViewHolder(HotelListAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Caches a room group row's arrow, name, price and two tag line views so recycled rows skip
 * findViewById.
 */
package com.selvavik.hotel.view.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.selvavik.hotel.widget.LineBreakLayout;

final class GroupViewHolder {
    ImageView switchIcon;
    TextView roomTypeView;
    LineBreakLayout extraTagLayout;
    TextView pricesView;
    LineBreakLayout baseInfoLayout;
}

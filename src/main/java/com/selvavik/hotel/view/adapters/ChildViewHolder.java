/*
 * Caches a rate row's name, price and book button views so recycled rows skip findViewById.
 */
package com.selvavik.hotel.view.adapters;

import android.widget.TextView;

import com.selvavik.hotel.widget.InnTextView;

final class ChildViewHolder {
    TextView nameView;
    TextView priceView;
    InnTextView bookButton;
}

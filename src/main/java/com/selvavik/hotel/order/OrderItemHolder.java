/*
 * Holds the text views of one order list row, together with the OrderListAdapter passed when it is
 * created.
 */
package com.selvavik.hotel.order;

import android.widget.TextView;

/** The views of one order list row. */
final class OrderItemHolder {
    final OrderListAdapter adapter;
    TextView hotelNameText;
    TextView checkInDateText;
    TextView orderStatusText;
    TextView roomTypeText;
    TextView roomNumText;
    TextView daysText;
    TextView priceText;

    OrderItemHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}

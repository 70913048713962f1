/*
 * Writes an order's summary into a ViewGroup. The hotel name view is filled when the group has
 * one; then every row tagged "orderinfo" is removed and rebuilt, so binding again replaces the
 * rows instead of adding more.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.utility.TimeUtil;

/**
 * Shows an order's basic information (hotel, room, dates, guest) in a basic info view: the
 * hotel name view it holds is filled, and the other lines are added as text rows.
 */
final class OrderInfoBinder {
    private OrderInfoBinder() {
    }

    static void bind(View view, Order order) {
        if (!(view instanceof ViewGroup) || order == null) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        TextView name = (TextView) group.findViewById(R.id.hotelName_tv);
        if (name != null) {
            name.setText(order.getHotelName());
        }
        // Walking backwards keeps the indexes of the children still to visit valid while tagged
        // rows are removed.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if ("orderinfo".equals(group.getChildAt(i).getTag())) {
                group.removeViewAt(i);
            }
        }
        // New rows go right after the name view; without one they start at index 0, and the hotel
        // name becomes the first row.
        int at = name == null ? 0 : group.indexOfChild(name) + 1;
        if (name == null) {
            at = addLine(group, at, order.getHotelName());
        }
        String nights = "";
        // The night count is worked out before any row is added; if it throws, nights stays empty
        // and the dates row shows only the raw check-in and check-out strings.
        try {
            nights = " 共" + TimeUtil.daysBetweenStrings(order.getCheckIn(), order.getCheckOut(), "yyyy-MM-dd") + "晚";
        } catch (Exception e) {
            // dates unreadable: no night count
        }
        at = addLine(group, at, order.getRoomTypeName() + " " + order.getRoomNum() + "间");
        at = addLine(group, at, "入住 " + order.getCheckIn() + "  离店 " + order.getCheckOut() + nights);
        // The actual check-in person's name and phone win over the booking guest's; the guest row
        // is skipped when both names are empty.
        String guest = !TextUtils.isEmpty(order.getRealCheckName()) ? order.getRealCheckName() : order.getGuestName();
        if (!TextUtils.isEmpty(guest)) {
            String phone = !TextUtils.isEmpty(order.getRealCheckPhone()) ? order.getRealCheckPhone() : order.getGuestPhone();
            addLine(group, at, "入住人 " + guest + (TextUtils.isEmpty(phone) ? "" : "  " + phone));
        }
    }

    private static int addLine(ViewGroup group, int at, String text) {
        TextView line = new TextView(group.getContext());
        line.setTag("orderinfo");
        line.setText(text);
        line.setTextSize(14);
        line.setPadding(0, 4, 0, 4);
        // Clamping the index keeps it within the current children; the returned value is where the
        // next row goes.
        group.addView(line, Math.min(at, group.getChildCount()));
        return at + 1;
    }
}

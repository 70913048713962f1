package com.selvavik.hotel.view;

import android.view.View;

/** The map's date bar: mode 0 check-in, mode 1 check-out; both open the calendar for the stay. */
final class HotelMapDateListener implements View.OnClickListener {
    final HotelMapFragment fragment;
    final int mode;

    HotelMapDateListener(HotelMapFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (fragment.option != null) {
            CalendarActivity.startFromFragment(fragment, fragment.option.in, fragment.option.out);
        }
    }
}

/*
 * Changes only the check-out date and leaves the check-in date fixed. Every accepted change is
 * followed by refreshDates and a loadRoomGroup(true, false) call.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.utility.TimeUtil;

/** The nights stepper on the detail screen: mode 0 one night less, mode 1 one night more; prices reload. */
final class DateSelectListener implements View.OnClickListener {
    final HotelDetailActivity activity;
    final int mode;

    DateSelectListener(HotelDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            java.util.Date d = TimeUtil.parseDate(activity.checkOutDate, "yyyy-MM-dd");
            String out = TimeUtil.formatDate(new java.util.Date(d.getTime() - TimeUtil.DAY_MILLIS), "yyyy-MM-dd");
            // yyyy-MM-dd strings sort the same as the dates they hold. For example, with check-in
            // on the 10th and check-out on the 11th, the shortened date equals check-in, so the
            // step is refused and at least one night remains.
            if (out.compareTo(activity.checkInDate) <= 0) {
                return;
            }
            activity.checkOutDate = out;
        } else {
            activity.checkOutDate = TimeUtil.getNextDay(activity.checkOutDate);
        }
        activity.refreshDates();
        activity.loadRoomGroup(true, false);
    }
}

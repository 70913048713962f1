/*
 * Handler that shows the stay dates on the hotel map's date bar. A what == 19 message carries a
 * SearchOption whose in and out dates, in yyyy-MM-dd form, fill the check-in and check-out
 * weekday, month and day views, followed by the night count. The stay then decides which date
 * buttons are enabled and which listeners the bar receives. Messages that arrive after the
 * fragment is detached are ignored.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;

import java.util.Calendar;
import java.util.Date;

final class HotelMapDateHandler extends Handler {
    final HotelMapFragment fragment;

    HotelMapDateHandler(HotelMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            switch (msg.what) {
                case 19: // SearchOption
                    HotelSearchActivity.SearchOption so = (HotelSearchActivity.SearchOption) msg.obj;
                    // If either date is missing, both are replaced: in becomes the business date
                    // and out the following day. The SearchOption itself is changed, so the
                    // sender's object keeps these defaults.
                    if (TextUtils.isEmpty(so.in) || TextUtils.isEmpty(so.out)) {
                        so.in = TimeUtil.getBusinessDate("yyyy-MM-dd");
                        so.out = TimeUtil.getNextDay(so.in);
                    }
                    // One Calendar is reused, first for the check-in date and then reset to the
                    // check-out date.
                    Calendar cal = Calendar.getInstance();

                    Date d1 = TimeUtil.parseDate(so.in, "yyyy-MM-dd");
                    cal.setTime(d1);

                    // weekdayNames is indexed directly by DAY_OF_WEEK, which runs from 1 for
                    // Sunday to 7, so the table needs entries up to index 7.
                    fragment.checkInWeekView.setText(TimeUtil.weekdayNames[cal.get(Calendar.DAY_OF_WEEK)]);
                    // Calendar months start at 0, hence the +1: January shows as 1 followed by the
                    // month suffix.
                    fragment.checkInMonthView.setText(ListUtils.concat((cal.get(Calendar.MONTH) + 1), "月"));
                    fragment.checkInDayView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

                    Date d2 = TimeUtil.parseDate(so.out, "yyyy-MM-dd");
                    cal.setTime(d2);

                    fragment.checkOutWeekView.setText(ListUtils.concat(TimeUtil.weekdayNames[cal.get(Calendar.DAY_OF_WEEK)]));
                    fragment.checkOutMonthView.setText(ListUtils.concat((cal.get(Calendar.MONTH) + 1), "月"));
                    fragment.checkOutDayView.setText((String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));

                    // A night count of zero or less matches neither branch below, leaving buttons
                    // and listeners as they were.
                    int nights = TimeUtil.daysBetween(d1, d2);
                    fragment.nightsView.setText(ListUtils.concat("住 ", nights + " 晚"));

                    // enable the date buttons and their listeners depending on the stay
                    if (nights == 1) {
                        // For one night: if check-out reaches the booking limit, only check-in
                        // stays enabled. If check-in is before now, only check-out stays enabled.
                        // Otherwise both are enabled.
                        if (TimeUtil.isAtBookingLimit(d2)) {
                            fragment.checkInButton.setEnabled(true);
                            fragment.checkOutButton.setEnabled(false);

                            // Index 0 is wired as the bar's check-in listener and index 1 as its
                            // check-out listener; null is passed for the disabled side.
                            fragment.dateBar.setListeners(new HotelMapDateListener(fragment, 0), null);
                        } else if (TimeUtil.isBeforeNow(d1)) {
                            fragment.checkInButton.setEnabled(false);
                            fragment.checkOutButton.setEnabled(true);

                            fragment.dateBar.setListeners(null, new HotelMapDateListener(fragment, 1));
                        } else {
                            fragment.checkInButton.setEnabled(true);
                            fragment.checkOutButton.setEnabled(true);

                            fragment.dateBar.setListeners(new HotelMapDateListener(fragment, 0),
                                    new HotelMapDateListener(fragment, 1));
                        }
                    } else if (nights > 1) {
                        // For longer stays only the booking limit is checked, so a check-in date
                        // before now does not disable check-in here.
                        if (TimeUtil.isAtBookingLimit(d2)) {
                            fragment.checkInButton.setEnabled(true);
                            fragment.checkOutButton.setEnabled(false);

                            fragment.dateBar.setListeners(new HotelMapDateListener(fragment, 0), null);
                        } else {
                            fragment.checkInButton.setEnabled(true);
                            fragment.checkOutButton.setEnabled(true);

                            fragment.dateBar.setListeners(new HotelMapDateListener(fragment, 0),
                                    new HotelMapDateListener(fragment, 1));
                        }
                    }
                    break;
            }
        }
    }
}

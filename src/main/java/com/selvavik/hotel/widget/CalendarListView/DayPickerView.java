package com.selvavik.hotel.widget.CalendarListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.selvavik.hotel.utility.TimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * A list of month grids for choosing check-in and check-out days, from the business day (today,
 * or yesterday before 06:00) to 44 days after today.
 */
public class DayPickerView extends ListView {

	/** Days after today that can still be chosen. */
	public static final int BOOKING_DAYS = 44;

	private SimpleMonthAdapter monthAdapter;

	public DayPickerView(Context context) {
		super(context);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the months with the days start and end (yyyy-MM-dd, either may be empty) chosen. */
	public void init(OnDaysSelectedListener listener, String start, String end) {
		Calendar min = Calendar.getInstance();
		Date business = TimeUtil.parseDate(TimeUtil.getBusinessDate("yyyy-MM-dd"), "yyyy-MM-dd");
		if (business != null) {
			min.setTime(business);
		}
		Calendar max = Calendar.getInstance();
		max.add(Calendar.DATE, BOOKING_DAYS);
		monthAdapter = new SimpleMonthAdapter(getContext(), listener, new SimpleMonthAdapter.CalendarDay(min),
				new SimpleMonthAdapter.CalendarDay(max));
		monthAdapter.setSelectedDays(toDay(start), toDay(end));
		setAdapter(monthAdapter);
	}

	private static SimpleMonthAdapter.CalendarDay toDay(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		Date d = TimeUtil.parseDate(s, "yyyy-MM-dd");
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return new SimpleMonthAdapter.CalendarDay(c);
	}

	public SimpleMonthAdapter getMonthAdapter() {
		return monthAdapter;
	}

	/** Drops the listener and the months (when the screen closes). */
	public void release() {
		if (monthAdapter != null) {
			monthAdapter.release();
		}
		setAdapter(null);
		monthAdapter = null;
	}
}

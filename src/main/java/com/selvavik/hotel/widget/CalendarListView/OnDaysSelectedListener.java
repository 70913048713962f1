package com.selvavik.hotel.widget.CalendarListView;

/**
 * Told after every tap on a day: the first (check-in) day and the last (check-out) day chosen so
 * far; last is null until the second day is chosen.
 */
public interface OnDaysSelectedListener {
	void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> days);
}

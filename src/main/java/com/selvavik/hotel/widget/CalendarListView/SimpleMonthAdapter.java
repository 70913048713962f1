/*
 * Backs a list of month grids for choosing a stay. The constructor fixes the range minDay..maxDay
 * and the month count, getView builds each month's grid from monthAt, and dayCell styles each day
 * from the shared selected pair. A tap on a cell calls onDayClick, which updates selected, calls
 * notifyDataSetChanged so the visible grids are rebuilt, then passes the same SelectedDays object
 * to the listener. setSelectedDays changes the pair the same way but without telling the listener,
 * and release drops the listener.
 */
package com.selvavik.hotel.widget.CalendarListView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One row per month, from the month of the first selectable day to the month of the last; each
 * row is the month's grid of days. A tap on a selectable day picks the first day; the next tap on
 * a later day picks the last day; any other tap starts over.
 */
public class SimpleMonthAdapter extends BaseAdapter {

	/** A day: year, month (0 = January) and day of month. */
	public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
		private static final long serialVersionUID = 1L;
		final int year;
		final int month;
		final int day;

		public CalendarDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public CalendarDay(Calendar c) {
			this(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getDay() {
			return day;
		}

		@Override
		public int compareTo(CalendarDay o) {
			if (year != o.year) {
				return year < o.year ? -1 : 1;
			}
			if (month != o.month) {
				return month < o.month ? -1 : 1;
			}
			return day == o.day ? 0 : (day < o.day ? -1 : 1);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
		}

		@Override
		public int hashCode() {
			// Consistent with equals, since equal days have equal fields; 2024, month 0, day 5
			// gives 24288 * 31 + 5 = 752933.
			return (year * 12 + month) * 31 + day;
		}

		@Override
		public String toString() {
			return String.format("%04d-%02d-%02d", year, month + 1, day);
		}
	}

	/** The first and last chosen items; either may be null. */
	public static class SelectedDays<K> implements Serializable {
		private static final long serialVersionUID = 1L;
		private K first;
		private K last;

		public K getFirst() {
			return first;
		}

		public void setFirst(K first) {
			this.first = first;
		}

		public K getLast() {
			return last;
		}

		public void setLast(K last) {
			this.last = last;
		}
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int SELECTED = Color.parseColor("#2A9BE8");
	private static final int IN_RANGE = Color.parseColor("#D6ECFB");

	private final Context context;
	private OnDaysSelectedListener listener;
	private final CalendarDay minDay;
	private final CalendarDay maxDay;
	private final int monthCount;
	/**
	 * The one pair that getSelectedDays returns and the listener receives; later taps change it in
	 * place, so holders see the current choice rather than a snapshot.
	 */
	private final SelectedDays<CalendarDay> selected = new SelectedDays<CalendarDay>();

	public SimpleMonthAdapter(Context context, OnDaysSelectedListener listener, CalendarDay minDay, CalendarDay maxDay) {
		this.context = context;
		this.listener = listener;
		this.minDay = minDay;
		this.maxDay = maxDay;
		// Both end months are counted: November 2023 (month 10) to February 2024 (month 1) gives
		// 12 + 1 - 10 + 1 = 4 rows.
		this.monthCount = (maxDay.year - minDay.year) * 12 + maxDay.month - minDay.month + 1;
	}

	/** Row position -> {"year", "month"} of every month shown. */
	public HashMap<Integer, HashMap<String, Integer>> getMonths() {
		HashMap<Integer, HashMap<String, Integer>> months = new HashMap<Integer, HashMap<String, Integer>>();
		for (int i = 0; i < monthCount; i++) {
			int[] ym = monthAt(i);
			HashMap<String, Integer> m = new HashMap<String, Integer>();
			m.put("year", ym[0]);
			m.put("month", ym[1]);
			months.put(i, m);
		}
		return months;
	}

	public SelectedDays<CalendarDay> getSelectedDays() {
		return selected;
	}

	/** Chooses the days without telling the listener (days outside the range are ignored). */
	public void setSelectedDays(CalendarDay first, CalendarDay last) {
		selected.setFirst(isSelectable(first) ? first : null);
		// The last day is kept only when a first day survived and the last one is in range and
		// strictly later; an equal or earlier last day leaves only the first chosen.
		selected.setLast(selected.getFirst() != null && isSelectable(last) && last.compareTo(first) > 0 ? last : null);
		notifyDataSetChanged();
	}

	public boolean isSelectable(CalendarDay day) {
		return day != null && day.compareTo(minDay) >= 0 && day.compareTo(maxDay) <= 0;
	}

	/** A tap on the day: see the class comment. The listener is told afterwards. */
	public void onDayClick(CalendarDay day) {
		if (!isSelectable(day)) {
			return;
		}
		CalendarDay first = selected.getFirst();
		// The range is completed only when a first day is waiting for its partner and the tap is
		// strictly later. With the first day on the 5th, a tap on the 8th gives 5th to 8th; a tap
		// on the 3rd, on the 5th itself, or any tap once both are set makes the tapped day the new
		// first day and clears the last.
		if (first != null && selected.getLast() == null && day.compareTo(first) > 0) {
			selected.setLast(day);
		} else {
			selected.setFirst(day);
			selected.setLast(null);
		}
		// The grids are rebuilt before the listener runs, so the colours already match the pair
		// the listener is given.
		notifyDataSetChanged();
		if (listener != null) {
			listener.onDaysSelected(selected);
		}
	}

	void release() {
		listener = null;
	}

	private int[] monthAt(int position) {
		// Months are counted from January of minDay's year: with minDay in November (10), position
		// 2 gives index 12, which is January (0) of the next year.
		int index = minDay.month + position;
		return new int[] { minDay.year + index / 12, index % 12 };
	}

	@Override
	public int getCount() {
		return monthCount;
	}

	@Override
	public Object getItem(int position) {
		return getMonths().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] ym = monthAt(position);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout month = new LinearLayout(context);
		month.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (8 * density);
		month.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(context);
		title.setText(ym[0] + "年" + (ym[1] + 1) + "月");
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setPadding(0, pad, 0, pad);
		month.addView(title);

		LinearLayout week = row();
		for (String w : WEEK) {
			week.addView(cell(w, Color.GRAY), cellParams());
		}
		month.addView(week);

		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(ym[0], ym[1], 1);
		// DAY_OF_WEEK is 1 for Sunday, matching WEEK, which starts on Sunday, so this is the
		// number of blank cells before the 1st; a month starting on Wednesday (4) gets 3.
		int lead = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout line = row();
		for (int i = 0; i < lead; i++) {
			line.addView(cell("", Color.TRANSPARENT), cellParams());
		}
		for (int d = 1; d <= days; d++) {
			final CalendarDay day = new CalendarDay(ym[0], ym[1], d);
			TextView cell = dayCell(day);
			line.addView(cell, cellParams());
			// A row is added once it holds seven cells, blanks included; 3 blanks plus 31 days
			// fill four rows and leave 6 cells.
			if (line.getChildCount() == 7) {
				month.addView(line);
				line = row();
			}
		}
		// The partial last row is padded to seven cells so its days keep the widths of full rows;
		// in the example one blank is added.
		if (line.getChildCount() > 0) {
			while (line.getChildCount() < 7) {
				line.addView(cell("", Color.TRANSPARENT), cellParams());
			}
			month.addView(line);
		}
		return month;
	}

	private TextView dayCell(final CalendarDay day) {
		boolean selectable = isSelectable(day);
		CalendarDay first = selected.getFirst();
		CalendarDay last = selected.getLast();
		boolean isEnd = day.equals(first) || day.equals(last);
		// This holds only strictly between the ends, which get the SELECTED colour instead, and no
		// range shows until both ends exist.
		boolean inRange = first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0;
		String label = String.valueOf(day.getDay());
		if (day.equals(first)) {
			label += "\n入住";
		} else if (day.equals(last)) {
			label += "\n离店";
		}
		TextView cell = cell(label, isEnd ? Color.WHITE : (selectable ? Color.BLACK : Color.LTGRAY));
		cell.setTag(day);
		if (isEnd) {
			cell.setBackgroundColor(SELECTED);
		} else if (inRange) {
			cell.setBackgroundColor(IN_RANGE);
		}
		// Days outside minDay..maxDay are grey, disabled and get no click listener, so they never
		// reach onDayClick.
		cell.setEnabled(selectable);
		if (selectable) {
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDayClick(day);
				}
			});
		}
		return cell;
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	private LinearLayout.LayoutParams cellParams() {
		// Width 0 with weight 1 gives each of the seven cells an equal share of the row; the
		// height is 44dp converted with the display density.
		return new LinearLayout.LayoutParams(0, (int) (44 * context.getResources().getDisplayMetrics().density), 1f);
	}

	private TextView cell(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return tv;
	}
}

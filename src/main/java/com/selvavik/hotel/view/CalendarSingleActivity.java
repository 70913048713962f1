package com.selvavik.hotel.view;

/** The calendar of the scene mode, with the city's business-area pager (CalendarSingle* classes). */
public class CalendarSingleActivity extends CalendarActivity {
}

package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

/** The calendar as a confirm-style picker: the chosen stay goes back only through finishWithDates. */
public class CalendarDialogActivity extends CalendarActivity {

    static void finishWithDates(CalendarDialogActivity activity, String beginDate, String endDate) {
        ContentValues values = new ContentValues();
        values.put("beginDate", beginDate);
        values.put("endDate", endDate);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("contentValues", values));
        activity.finish();
    }
}

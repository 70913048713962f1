/*
 * Lets the user pick check-in and check-out days, then either returns the range to the caller or
 * opens the next search screen. handleIntent fills startDate, endDate, fromType, searchOption and
 * city from the Intent. initData seeds the DayPickerView with those dates and scrolls to the month
 * of the start date, and initListeners starts CalendarBizLoadTask in check-out mode.
 * onDaysSelected receives the picker's selection, and the two start helpers open the screen in
 * check-in mode for a result.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.CalendarListView.DayPickerView;
import com.selvavik.hotel.widget.CalendarListView.OnDaysSelectedListener;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.selvavik.hotel.widget.HackyViewPager;
import com.selvavik.hotel.widget.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CalendarActivity extends AbstractCalendarActivity implements OnDaysSelectedListener {
    @ViewInject( id = R.id.daypicker )
    DayPickerView dayPicker ;
    @ViewInject( id = R.id.inn_text_ad_city )
    TextView cityText;

    int fromType;
    //pager
    @ViewInject( id = R.id.inn_adwords_city )
    HackyViewPager adwordsPager;
    @ViewInject( id = R.id.layout_pager )
    FrameLayout pagerLayout;
    HotelSearchActivity.SearchOption searchOption;
    City city;
    AdwordsBizBean bizBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.makeText(InnmallApp.getInstance(), "请选入住日期", 600).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                // A fresh option is made first, so searchOption is non-null even when the Intent
                // carries none.
                searchOption = new HotelSearchActivity.SearchOption();
                Serializable serializableExtra = intent.getSerializableExtra("searchOption");
                Serializable serializableExtra1 = intent.getSerializableExtra("city");
                startDate = intent.getStringExtra("beginDate");
                endDate = intent.getStringExtra("endDate");
                // Defaults to check-in mode when no from extra is given.
                fromType = intent.getIntExtra("from", MODE_CHECK_IN);
                if (serializableExtra != null) {
                    searchOption = (HotelSearchActivity.SearchOption) serializableExtra;

                    // Any non-empty scene forces check-out mode and resets the stay to the
                    // business date and the following day, overriding the date extras.
                    if (!TextUtils.isEmpty(searchOption.scene)) {
                        fromType = MODE_CHECK_OUT;
                        String today = TimeUtil.getBusinessDate("yyyy-MM-dd");
                        searchOption.in = today;
                        searchOption.out = TimeUtil.getNextDay(today);
                    }

                    // The option's own dates, when set, take precedence over the separate date
                    // extras.
                    if (!TextUtils.isEmpty(searchOption.in)) {
                        startDate = searchOption.in;
                    }

                    if (!TextUtils.isEmpty(searchOption.out)) {
                        endDate = searchOption.out;
                    }
                }
                if (serializableExtra1 != null) {
                    city = (City) serializableExtra1;
                    //经纬度为空返回
                    if (TextUtils.isEmpty(city.latitude) || TextUtils.isEmpty(city.longitude)) {
                        goBack();
                        return;
                    }
                    // Coordinates are parsed as doubles. A value that is not a number throws, the
                    // catch below swallows it, and searchOption.loc stays unchanged.
                    InnLocation loc = new InnLocation();
                    loc.setLatitude(Double.parseDouble(city.latitude));
                    loc.setLongitude(Double.parseDouble(city.longitude));
                    loc.setAddress(city.getName());
                    searchOption.loc = loc;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.calendar_activity);
        setWhiteBackground();
        setTitleText("选择入住离店日期");
        setLeftClickListener(null);

        // The city pager is always hidden here; only the city name text is shown.
        pagerLayout.setVisibility(View.GONE);
        if (city != null) {
            cityText.setText(city.cityName);
        }
    }

    @Override
    public final void initData() {
        // Seeds the picker with the current range before the scroll position is looked up.
        this.dayPicker.init(this, startDate, endDate);

        try {
            if (!TextUtils.isEmpty(startDate)) {
                Calendar instance = Calendar.getInstance();
                // startDate must be in yyyy-MM-dd form; a parse failure is printed and the picker
                // stays at its default position.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                instance.setTime(date);

                if (dayPicker.getMonthAdapter() != null) {
                    HashMap<Integer, HashMap<String, Integer>> items = dayPicker.getMonthAdapter().getMonths();
                    if (items != null) {
                        Set<Integer> keySet = items.keySet();
                        Iterator<Integer> iterator = keySet.iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            HashMap<String, Integer> hashMap = items.get(next);
                            if (hashMap != null) {
                                // Each month entry carries a year and a month. The month is
                                // compared with Calendar.MONTH, which counts from 0, so for a
                                // March start date the entry must hold 2.
                                int year = hashMap.get("year").intValue();
                                int month = hashMap.get("month").intValue();

                                if (year == instance.get(Calendar.YEAR) && month == instance.get(Calendar.MONTH)) {
                                    // The key of the first matching month becomes the list
                                    // position, and the search stops there.
                                    dayPicker.setSelection(next.intValue());
                                    return;
                                }
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void initListeners() {
        // Business data is loaded only in check-out mode, which handleIntent sets when a scene is
        // given.
        if (this.fromType == MODE_CHECK_OUT) {
            CalendarBizLoadTask bizTask = new CalendarBizLoadTask(this, this);
            bizTask.setShowProgress(false);
            bizTask.setCallback(new CalendarBizCallback(this));
            TaskManager.execute(bizTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.dayPicker.release();
    }

    /**
     * Opens in check-in mode with request code 2, so the fragment's onActivityResult receives the
     * range.
     */
    public static void startFromFragment(Fragment fragment, String beginDate, String endDate) {
        Intent intent = new Intent(fragment.getActivity(), CalendarActivity.class);
        intent.putExtra("beginDate", beginDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("from", MODE_CHECK_IN);
        fragment.startActivityForResult(intent, 2);
        ActivityTransitions.applyTransition(fragment.getActivity());
    }

    /**
     * Same as startFromFragment but from an activity, with request code 1.
     */
    public static void startFromActivity(Activity activity, String beginDate, String endDate) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra("beginDate", beginDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("from", MODE_CHECK_IN);
        activity.startActivityForResult(intent, 1);
        ActivityTransitions.applyTransition(activity);
    }

    @Override
    public final void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> days) {
        // Both dates are stored before the checks below, so a half-finished selection still
        // updates startDate.
        this.startDate = formatDate(days.getFirst());
        this.endDate = formatDate(days.getLast());
        // With only the first day picked, the user is prompted for the check-out day and the
        // screen stays open.
        if (days.getFirst() != null && days.getLast() == null) {
            ToastUtil.makeText(this, "请选择离店日期", 600).show();
            return;
        }
        if (days.getFirst() == null || days.getLast() == null) {
            return;
        }

        // Case 1 returns the range in a ContentValues extra under the beginDate and endDate keys.
        // Case 2 writes the range into the search option and opens the next screen. Any other mode
        // returns without leaving.
        switch(fromType){
        case 1 :
            ContentValues values = new ContentValues();
            values.put("beginDate", startDate);
            values.put("endDate", endDate);
            setResult(Activity.RESULT_OK, new Intent().putExtra("contentValues", values));
            break;
        case 2:
            this.searchOption.in = startDate;
            this.searchOption.out = endDate;
            // A from value of 1 goes straight to hotel search with the city's coordinates, so city
            // must be set. Otherwise the scene picks Adwords_Biz with bizBean or Adwords_Siz;
            // other scenes open nothing but still close this screen.
            if (TextUtils.equals(searchOption.from, "1")) {
                InnLocation loc = new InnLocation();
                loc.setLatitude(Double.valueOf(city.latitude));
                loc.setLongitude(Double.valueOf(city.longitude));
                HotelSearchActivity.launchWithLocation(this, searchOption, loc);
            } else {
                if (searchOption.scene.equals("official")) {
                    Adwords_Biz.start(this, searchOption, city, bizBean);
                } else if (searchOption.scene.equals("travel")) {
                    Adwords_Siz.start(this, searchOption, city);
                }
            }
            break;
        default:
            return;
        }
        // Closes the calendar after either case, which delivers the result set in case 1.
        goBack();
    }
}

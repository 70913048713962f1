/*
 * Base for date-picking screens. onCreate runs the four abstract hooks in a fixed order:
 * handleIntent, initViews, initData, initListeners. Then, in the early hours while the business
 * date still equals yesterday, it adds a notice layout at the bottom of the inherited content
 * container. formatDate turns a CalendarDay into a yyyy-MM-dd string for subclasses.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.widget.ToastUtil;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter.CalendarDay;

import java.util.Calendar;

public abstract class AbstractCalendarActivity extends InnBaseActivity {

    /** 选择入住日期的模式. */
    public static int MODE_CHECK_IN = 1;
    /** 选择离店日期的模式. */
    public static int MODE_CHECK_OUT = 2;

    /** 点击的日期的模式. */
    int selectMode = MODE_CHECK_IN;

    /** 开始日期. */
    String startDate;
    /** 结束日期. */
    String endDate;

    LinearLayout snackbarLayout;
    
	@Override
	protected final String getPageName() {
		return "selectdate";
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// handleIntent runs first so subclasses can use intent extras while building views.
    	// initListeners comes last, after the views and data exist.
    	handleIntent(getIntent());
    	initViews();
    	initData();
    	initListeners();

    	//判断昨天开始营业的时候显示日期弹层
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        String todayStr = TimeUtil.getBusinessDate("yyyy-MM-dd");
        String yestoday = TimeUtil.getYesterday("yyyy-MM-dd");

        String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        // HOUR_OF_DAY runs from 0 to 23, so the notice appears from hour 0 through hour 5. It also
        // needs getBusinessDate to return the same string as getYesterday; at hour 3 with matching
        // strings it shows, at hour 6 it never does.
        if(Integer.parseInt(hour) <= 5 && TextUtils.equals(todayStr, yestoday)){
            snackbarLayout = (LinearLayout) LayoutInflater.from(this).inflate(com.dayshotel.android.R.layout.layout_snackebar_holo, null);

            FrameLayout.LayoutParams paramsLin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsLin.gravity = Gravity.BOTTOM;
            contentContainer.addView(snackbarLayout, paramsLin);

            snackbarLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// Cancels any toast still showing so it does not stay over the next screen.
    	ToastUtil.cancel();
    }
    
    /**
     * 返回.
     */
    @Override
    protected final void goBack() {
    	super.goBack();
    	// Runs after super.goBack and replaces the default exit animation with these two animation
    	// resources.
    	ActivityTransitions.overrideTransition(this,com.dayshotel.android.R.anim.activity_nochange, com.dayshotel.android.R.anim.activity_top2bottom);
    }
    
    /**
     * Adds 1 to the month, so months are treated as zero-based: month 8 and day 3 become "-09-03"
     * after the year. A null day gives an empty string, not an exception.
     */
    protected static String formatDate(CalendarDay date) {
		if (date == null) {
			return "";
		}

		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDay();

		StringBuffer buffer = new StringBuffer();
		buffer.append(year).append("-");
		buffer.append(padTwoDigits(month + 1)).append("-");
		buffer.append(padTwoDigits(day));
		return buffer.toString();
	}
	/**
	 * Values 0 to 9 get a leading zero (7 becomes "07"); 10 and above are appended unchanged.
	 */
	private static String padTwoDigits(int day) {
		StringBuffer buffer = new StringBuffer();
		if (day < 10) {
			buffer.append("0");
		}
		return buffer.append(day).toString();
	}
	
	/** 处理传入的Intent. */
	protected abstract void handleIntent(Intent intent);
	
	/** 初始化View. */
	protected abstract void initViews();
	
	/** 初始化数据. */
	protected abstract void initData();
	
	/** 设置监听. */
	protected abstract void initListeners();

}

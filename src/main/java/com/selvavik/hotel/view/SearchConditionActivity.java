/*
 * Fragment form that gathers the hotel search conditions into searchOption: a city or map point, a
 * check-in date and a check-out date. When the search button is tapped it launches the hotel
 * search with them. onCreate wires the clicks, fills default dates and starts a LocationTask.
 * onResume then uses the cached location or registers for a fix that arrives in onLocationChanged.
 * The city list (request 1), the calendar (request 2) and request 3 return through
 * onActivityResult. A point without a city name is resolved by ResolveCityTask, whose event comes
 * back on onEventMainThread.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.ActivitiesDialog.FirstDialog;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.InnLocationListener;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.task.LocationTask;
import com.selvavik.hotel.task.ResolveCityEvent;
import com.selvavik.hotel.task.ResolveCityTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.HotelSearchActivity.SearchOption;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 搜索条件选择：
 * 城市、入住离店时间。
 */
public class SearchConditionActivity extends InnFragment implements View.OnClickListener, InnLocationListener {
	//显示元素
	@ViewInject( id = R.id.ll_city)
	LinearLayout cityLayout; // 城市
	/**
	 * Shows the chosen or located city, or a status text while locating or after locating failed.
	 */
	@ViewInject( id = R.id.tv_city)
	TextView cityText;

	@ViewInject( id = R.id.ll_inDay)
	LinearLayout inDayLayout; // 入住日期
	@ViewInject( id = R.id.tv_inDay)
	TextView inDayText;
	@ViewInject( id = R.id.tv_inMonth)
	TextView inMonthText;
	@ViewInject( id = R.id.tv_inWeekDay)
	TextView inWeekDayText;

	@ViewInject( id = R.id.ll_outDay)
	LinearLayout outDayLayout; // 离店日期
	@ViewInject( id = R.id.tv_outDay)
	TextView outDayText;
	@ViewInject( id = R.id.tv_outMonth)
	TextView outMonthText;
	@ViewInject( id = R.id.tv_outWeekDay)
	TextView outWeekDayText;

	@ViewInject( id = R.id.tv_search)
	InnTextView searchButton; // 搜索按钮

	//查询条件
	SearchOption searchOption;
	/**
	 * Receives the same dates and located position as searchOption, but none of the choices made
	 * in onActivityResult.
	 */
	SearchOption copiedSearchOption;

	/**
	 * Filled from the "scene" argument in onCreate.
	 */
	public String scene;

	//请求位置
	InnLocation location;

	/**
	 * Fallback for request 3 when no valid point returns: type 1 restores a located source, type 2
	 * a picked city and its name.
	 */
	private InnLocation lastLocation;

	int mode = 1;

	boolean pendingLocate = false;
	
	
	@Override
	protected final String getPageName() {
		return "others";
	}

	/**
	 * Supplies an empty argument Bundle so onCreate's getArguments is not null; scene then stays
	 * null.
	 */
	public static SearchConditionActivity newInstance() {
		final SearchConditionActivity fragment = new SearchConditionActivity();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both options must exist before updateDates and the location callbacks below write into
		// them.
		searchOption = new SearchOption();
		copiedSearchOption = new SearchOption();
		// The injected view fields are used right after this call, so the layout has to be
		// inflated before any listener is attached.
		inflateLayout(R.layout.search_condition_activity);
		cityLayout.setOnClickListener(this);
		inDayLayout.setOnClickListener(this);
		outDayLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// Default stay is check-in on the business date in yyyy-MM-dd form and check-out on the
		// day after it.
		String businessDate = TimeUtil.getBusinessDate("yyyy-MM-dd");
		String nextDay = TimeUtil.getNextDay(businessDate);
		updateDates(businessDate, nextDay);

		Bundle bundle = getArguments();
		if (null != bundle) {
			scene = bundle.getString("scene");
		}

		// The last known location goes to LocationTask without a progress dialog, and
		// SearchConditionTaskCallback receives its result.
		InnLocation location = InnmallApp.getInstance().locationService.getLocation();
		LocationTask task = new LocationTask(getActivity(),
				location);
		task.setShowProgress(false);
		task.setCallback(new SearchConditionTaskCallback(this));
		TaskManager.execute(task);

		//调用第一次引导设置
		FirstDialog.show(getActivity());
	}

	@Override
	public final void onLocationChanged(InnLocation loc) {
		// A fix counts only if it carries a city name; otherwise the failure text shows only while
		// nothing at all is selected.
		if (loc != null && !TextUtils.isEmpty(loc.getCity())) {
			location = loc;
			// Type 1, source "1", loc and the city text are set only while no city or point was
			// picked (no loc yet, or a located one of type 1), so a fix never replaces a pick.
			if (searchOption.loc == null || searchOption.loc.getType() == 1) { // 没有指定城市时，使用定位的城市
				loc.setType(1);
				searchOption.from = "1";
				copiedSearchOption.from = "1";
				searchOption.loc = loc;
				copiedSearchOption.loc = loc;
				cityText.setText(loc.getCity());
			}
		} else {
			if (searchOption.loc == null) {
				cityText.setText("定位失败，请选择城市");
			}
		}
	}

	/**
	 * A resolved city is applied only if the current point still has exactly the latitude and
	 * longitude that was sent, so a newer pick is not overwritten; the bus registration is dropped
	 * after any event, matched or not.
	 */
	public void onEventMainThread(ResolveCityEvent event) {
		if (event.location != null && searchOption.loc != null
			&& searchOption.loc.getLatitude() == event.location.getLatitude()
			&& searchOption.loc.getLongitude() == event.location.getLongitude()
			&& !TextUtils.isEmpty(event.location.getCity())) {
			searchOption.loc = event.location;
			cityText.setText(event.location.getCity());
		}

		EventBus.getDefault().unregister(this);
	}

	@Override
	public final void onVisible() {
		super.onVisible();
	}

	@Override
	public final void onInvisible() {
		super.onInvisible();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onResume so the location service no longer calls a
		// destroyed fragment.
		InnmallApp.getInstance().locationService.removeListener(this);
	}

	@Override
	protected final void finishHost() {
		super.finishHost();	
	}


	@Override
	public void onResume() {
		super.onResume();
		// Redisplays the dates kept in searchOption, for example after the calendar returned a new
		// range.
		if (searchOption != null && !TextUtils.isEmpty(searchOption.in)
			&& !TextUtils.isEmpty(searchOption.out)) {
			updateDates(searchOption.in, searchOption.out);
		}
		// Runs only while no location is set: the service's cached location is used, or a fresh
		// fix is requested and its result arrives in onLocationChanged.
		if (searchOption.loc == null) {
			InnLocation loc = InnmallApp.getInstance().locationService.getLocation();
			if (loc != null) {
				searchOption.loc = loc;
				searchOption.from = "1";
				cityText.setText(loc.getCity());
			} else {
				InnmallApp.getInstance().locationService.addListener(this);
				InnmallApp.getInstance().locationService.requestLocation();
				cityText.setText("正在获取位置...");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave the form unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1: // 搜索城市列表
					if (data != null) {
						City city = (City) data.getSerializableExtra("city");
						// currentCity is the fallback used when the chosen city has no
						// coordinates.
						InnLocation currentCity = (InnLocation) data.getSerializableExtra("currentCity");
						if (city != null && !TextUtils.isEmpty(city.latitude)
							&& !TextUtils.isEmpty(city.longitude)) {
							// A picked city becomes a type 2 point at its stored coordinates,
							// labelled as the city centre, with source "2".
							InnLocation loc = new InnLocation();
							loc.setLatitude(Double.parseDouble(city.latitude));
							loc.setLongitude(Double.parseDouble(city.longitude));
							loc.setCity(city.cityName);
							loc.setAddress(city.cityName + "(市中心)");
							loc.setType(2);
							cityText.setText(loc.getCity());
							searchOption.loc = loc;
							searchOption.from = "2";
						} else {
							// Without usable coordinates the returned current location becomes a
							// located (type 1) choice; if it is null too, nothing changes.
							if (city == null || TextUtils.isEmpty(city.latitude) || TextUtils.isEmpty(city.longitude)) {
								if (currentCity != null) {
									currentCity.setType(1);
									searchOption.loc = currentCity;
									searchOption.from = "1";
									cityText.setText(currentCity.getCity());
								}
							}
						}
					}
					break;
				case 2: // 日历
					if (data != null) {
						// The calendar returns its range as beginDate and endDate inside a
						// ContentValues extra.
						ContentValues cv = data.getParcelableExtra("contentValues");
						updateDates(cv.getAsString("beginDate"), cv.getAsString("endDate"));
					}
					break;
				case 3:
					if (data != null) {
						InnLocation inLocation = (InnLocation) data.getSerializableExtra("inLocation");
						// A missing point, or one whose latitude or longitude is not above zero,
						// falls back to lastLocation; with lastLocation null the previous choice
						// stays.
						if (inLocation == null || inLocation.getLatitude() <= 0.0 || inLocation.getLongitude() <= 0.0) {
							if (lastLocation != null) {
								searchOption.loc = lastLocation;
								if (lastLocation.getType() == 1) { // 定位
									searchOption.from = "1";
								} else if (lastLocation.getType() == 2) {
									cityText.setText(lastLocation.getCity());
									searchOption.from = "2";
								}
							}
						} else {
							// A valid point becomes type 3 with an empty source string.
							inLocation.setType(3);
							if (!TextUtils.isEmpty(inLocation.getCity())) {
								cityText.setText(inLocation.getCity());
							} else {
								// request city task
								if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
								// Registration happens before the task runs so its
								// ResolveCityEvent is received; the isRegistered check prevents a
								// second registration.
								TaskManager.execute(new ResolveCityTask(SearchConditionActivity.this.getActivity(),
										inLocation));
							}
							searchOption.loc = inLocation;
							searchOption.from = "";
						}
					}
					break;
				default:
					break;
			}
		}
	}

	// 更新入住离店时间
	private void updateDates(String in, String out) {
		// An empty check-in leaves both options and all labels as they were; the check-out value
		// is not checked here.
		if (TextUtils.isEmpty(in)) {
			return;
		}
		searchOption.in = in;
		searchOption.out = out;
		copiedSearchOption.in = in;
		copiedSearchOption.out = out;
		showDate(in, inDayText, inMonthText, inWeekDayText);
		showDate(out, outDayText, outMonthText, outWeekDayText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_city:
				Intent intent = new Intent(SearchConditionActivity.this.getActivity(),
						CityListActivity.class);
				startActivityForResult(intent, 1);
				ActivityTransitions.applyTransition(getActivity());
				break;
			case R.id.ll_inDay:
				
				// Both date rows open the same calendar, seeded with the current range; its result
				// returns as request 2.
				CalendarActivity.startFromFragment(SearchConditionActivity.this,
						searchOption.in, searchOption.out);
				break;
			case R.id.ll_outDay:
				CalendarActivity.startFromFragment(SearchConditionActivity.this,
						searchOption.in, searchOption.out);
				break;
			case R.id.tv_search:
				// Search needs a location; the scene sent along is always "default".
				if (searchOption.loc == null) {
					ToastUtil.makeText(getActivity(), "请选择城市~", ToastUtil.TYPE_NORMAL).show();
				} else {
					searchOption.scene = "default";
					HotelSearchActivity.launch(getActivity(),searchOption);
				}
				break;
			default:
				break;
		}
	}

	//跳转的方法: the form is MainActivity's first tab, which hands the scene on as an argument.
	public static void start(Context context,String scene) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("scene", scene);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);

	}

	/**
	 * Calendar.MONTH counts from zero, hence the +1 below: month index 2 shows as 3月. A date that
	 * fails to parse, or a null one, is only printed and leaves the labels unchanged.
	 */
	private static void showDate(String date, TextView dayText, TextView monthText, TextView weekDayText) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d = sdf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month = c.get(Calendar.MONTH) + 1;

			dayText.setText(day + "日");
			monthText.setText(month + "月");
			weekDayText.setText(TimeUtil.getWeekday(date));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

}

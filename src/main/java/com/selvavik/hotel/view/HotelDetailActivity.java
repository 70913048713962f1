/*
 * Shows one hotel's details and its room list for a chosen stay, and lets the user change dates,
 * book a room, toggle favourite, share, and open brand star references. onCreate reads the hotel
 * and dates from the launching Intent, binds the header, registers on the EventBus, then starts
 * two HotelDetailTask requests: one with "1" for hotel info and one, through loadRoomGroup, with
 * "2" for rooms. Results arrive as events in the onEventMainThread overloads, which act only when
 * the event's hotel id matches. checkInDate and checkOutDate are shared state: whenever they
 * change, refreshDates redraws the date strip, and loadRoomGroup is called when the room list must
 * follow. pendingAction remembers what to redo after a login event.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.event.BrandBindEvent;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.order.OrderEvent;
import com.selvavik.hotel.order.RoomBookingHandler;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelShare;
import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.task.CancelFavoriteTask;
import com.selvavik.hotel.task.FavoriteTask;
import com.selvavik.hotel.task.HotelDetailTask;
import com.selvavik.hotel.task.HotelInfoEvent;
import com.selvavik.hotel.task.RoomGroupEvent;
import com.selvavik.hotel.task.RoomPriceStatusEvent;
import com.selvavik.hotel.task.StarCropTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.adapters.RoomBookListener;
import com.selvavik.hotel.view.adapters.RoomListAdapter;
import com.selvavik.hotel.webhacker.WebSessionEvent;
import com.selvavik.hotel.widget.HotelDetailTitleBar;
import com.selvavik.hotel.widget.InnFrameLayout;
import com.selvavik.hotel.widget.InnScrollView;
import com.selvavik.hotel.widget.InnTextItem;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class HotelDetailActivity extends InnActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RoomBookListener {

	/**
	 * Set to 1 only by launchForResultWithDates when the caller is a HotelSearchActivity; 1 hides
	 * the search-nearby button in the room footer, and any other value shows it.
	 */
	private int from;

	@ViewInject(value = R.id.titlebar)
	HotelDetailTitleBar titleBar;

	@ViewInject(value = R.id.scrollbg)
	InnScrollView scrollView;

	@ViewInject(value = R.id.infoview)
	HotelDetailInfoView infoView;

	@ViewInject(value = R.id.inDate_tv)
	TextView inDateView;

	@ViewInject(value = R.id.inDate_day_tv)
	TextView inDayView;

	@ViewInject(value = R.id.outDate_tv)
	TextView outDateView;

	@ViewInject(value = R.id.outDate_day_tv)
	TextView outDayView;

	@ViewInject(value = R.id.days_tv)
	TextView daysView;

	@ViewInject(value = R.id.decDays_tv)
	View decDaysView;

	@ViewInject(value = R.id.addDays_tv)
	View addDaysView;

	@ViewInject(value = R.id.days_touch_view)
	InnFrameLayout daysTouchView;

	@ViewInject(value = R.id.hoteldetail_round_frame)
	View roundFrameView;

	@ViewInject(value = R.id.fastRoomlistview)
	ExpandableListView roomListView;

	@ViewInject(value = R.id.waitingTv)
	TextView waitingView;

	@ViewInject(value = R.id.seldateline)
	View dateLineView;

	@ViewInject(value = R.id.roomloadingTv)
	TextView roomLoadingView;

	/**
	 * Footer appended below the room list once rooms exist; it holds the data-source tip and the
	 * search-nearby button.
	 */
	View roomFootView;
	TextView roomFootTipView;
	TextView searchNearView;
	/**
	 * The same object is updated in place by info, room and favourite changes, and goBack returns
	 * it to the caller.
	 */
	Hotel hotel;// 酒店的详细信息
	String checkInDate;
	String checkOutDate;
	/**
	 * Latest room request; loadRoomGroup cancels it before starting a new one unless its status is
	 * 2.
	 */
	HotelDetailTask roomGroupTask;
	/**
	 * Set to 2 by orderRoom; the LoginEvent handler toggles the favourite for 1, reloads rooms for
	 * 2, and then resets it to -1.
	 */
	int pendingAction;
	@ViewInject(value = R.id.headerCompanyview)
	InnTextItem groupItem;
	/**
	 * Receives message 1 and delayed message 2 from the room price status handler.
	 */
	Handler handler = new RefreshHandler(this);
	/**
	 * Kept so that a second tap on the brand row while this task has status 1 reuses it instead of
	 * starting another.
	 */
	StarCropTask starCropTask;

	@Override
	protected final String getPageName() {
		return "hoteldetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");// 获取传过来的酒店信息

		checkInDate = getIntent().getStringExtra("in");
		checkOutDate = getIntent().getStringExtra("out");
		// Only a missing check-in triggers the default, and it replaces both dates, e.g. today and
		// tomorrow for a one-night stay.
		if (TextUtils.isEmpty(checkInDate)) {
			checkInDate = TimeUtil.formatNow("yyyy-MM-dd");
			checkOutDate = TimeUtil.getTomorrow("yyyy-MM-dd");
		}
		from = getIntent().getIntExtra("from", 0);// 这是来自哪个
		setContentView(R.layout.hoteldetail_activity);

		titleBar.setLeftClickListener(new TitleBarLeftListener(this));
		titleBar.setRightClickListener(new TitleBarRightListener(this));
		titleBar.setCenterClickListener(new TitleBarCenterListener(this));// 设置左中右所有的事件。
		scrollView.setScrollListener(new ScrollListener(this));

		/**
		 * 绑定酒店信息
		 */
		infoView.bindHotel(hotel);
		updateFavoriteView();//根据用户是否收藏,设置酒店详情的标题栏状态

		dateLineView.setOnClickListener(this);
		groupItem.setTitle("连锁品牌星级参考");
		groupItem.setOnClickListener(this);

		roundFrameView.setBackgroundDrawable(ThemeUtils.getDrawable(this, "inn_union_round_frame_shape_bg", R.drawable.inn_union_round_frame_shape_bg));

		refreshDates();// 设置入住退出时间

		// Inflated with a null parent because it is later attached to the list with addFooterView.
		roomFootView = LayoutInflater.from(this).inflate(R.layout.hoteldetail_room_footview, null);
		roomFootTipView = (TextView) roomFootView.findViewById(R.id.roomfoottip);
		searchNearView = (TextView) roomFootView.findViewById(R.id.searchnear);
		searchNearView.setBackgroundDrawable(ThemeUtils.getDrawable(this, "inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
		searchNearView.setOnClickListener(this);

		if (from != 1) {
			searchNearView.setVisibility(View.VISIBLE);
		} else {
			searchNearView.setVisibility(View.GONE);
		}

		// Registered before the tasks start: they post their events from the pool thread, and an
		// answer could otherwise arrive before this screen listens.
		EventBus.getDefault().register(this);
		/**
		 * 请求酒店信息
		 */
		HotelDetailTask hotelTask = new HotelDetailTask(this, "", hotel.getHid(), checkInDate, checkOutDate, "1", "", false);
		hotelTask.setCancelable(false);
		hotelTask.setShowProgress(true);
		TaskManager.execute(hotelTask);

		// true shows the loading text and hides the list until the room event arrives.
		loadRoomGroup(true, false);//请求房间列表

	}

	/**
	 * A favourite value of 0 shows the title bar as not favourite; any other value shows it as
	 * favourite.
	 */
	final void updateFavoriteView() {
		if (this.hotel != null) {
			if (hotel.getIsFavorite() == 0) {
				titleBar.setFavorite(false);
			} else {
				titleBar.setFavorite(true);
			}
		}
	}

	/**
	 * Returns early unless both dates are set, so a partly set pair leaves the strip unchanged.
	 * Both dates are parsed with the yyyy-MM-dd pattern used elsewhere in this class.
	 */
	final void refreshDates() {
		if (TextUtils.isEmpty(checkInDate) || TextUtils.isEmpty(checkOutDate)) {
			return;
		}

		Calendar cal = Calendar.getInstance();
		Date inDate = TimeUtil.parseDate(checkInDate, "yyyy-MM-dd");
		cal.setTime(inDate);
		// Calendar.MONTH is zero-based, hence the +1, and DAY_OF_WEEK runs from 1 to 7, so
		// weekdayNames is indexed directly by that value.
		inDateView.setText(ListUtils.concat(TimeUtil.weekdayNames[cal.get(Calendar.DAY_OF_WEEK)],
				"\n", cal.get(Calendar.MONTH) + 1, "月"));
		inDayView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

		Date outDate = TimeUtil.parseDate(checkOutDate, "yyyy-MM-dd");
		cal.setTime(outDate);
		outDateView.setText(ListUtils.concat(TimeUtil.weekdayNames[cal.get(Calendar.DAY_OF_WEEK)], "\n", cal.get(Calendar.MONTH) + 1, "月"));
		outDayView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

		// E.g. check-in and check-out one day apart give days 1 and the text "住1天".
		int days = TimeUtil.daysBetween(inDate, outDate);
		daysView.setText(ListUtils.concat("住", days + "天"));

		// The first listener passed to setDayChangeListeners pairs with the decrease control and
		// the second with the increase control; null removes that gesture. When days is 0 or
		// negative, neither branch runs and the controls keep their previous state.
		if (days == 1) {
			// Increasing is disabled whenever check-out reaches the booking limit. For a
			// one-night stay, decreasing is disabled only when check-in is before now.
			if (TimeUtil.isAtBookingLimit(outDate)) {
				decDaysView.setEnabled(true);
				addDaysView.setEnabled(false);
				daysTouchView.setDayChangeListeners(new DateSelectListener(this, 0), null);
			} else {
				if (TimeUtil.isBeforeNow(inDate)) {
					decDaysView.setEnabled(false);
					addDaysView.setEnabled(true);
					daysTouchView.setDayChangeListeners(null, new DateSelectListener(this, 1));
				} else {
					decDaysView.setEnabled(true);
					addDaysView.setEnabled(true);
					daysTouchView.setDayChangeListeners(new DateSelectListener(this, 0), new DateSelectListener(this, 1));
				}
			}
		} else if (days > 1) {
			if (TimeUtil.isAtBookingLimit(outDate)) {
				decDaysView.setEnabled(true);
				addDaysView.setEnabled(false);
				daysTouchView.setDayChangeListeners(new DateSelectListener(this, 0), null);
			} else {
				decDaysView.setEnabled(true);
				addDaysView.setEnabled(true);
				daysTouchView.setDayChangeListeners(new DateSelectListener(this, 0), new DateSelectListener(this, 1));
			}
		}
	}

	/**
	 * showWaiting swaps the list for the loading text; ignoreCache is passed to the task and is
	 * true only after an order event.
	 */
	void loadRoomGroup(boolean showWaiting, boolean ignoreCache) {
		if (roomGroupTask != null && roomGroupTask.getStatus() != 2) {
			roomGroupTask.cancel();//取消上一次的房型请求
		}
		roomGroupTask = new HotelDetailTask(this, "", hotel.getHid(), checkInDate, checkOutDate, "2", "", ignoreCache);
		roomGroupTask.setCancelable(false);
		roomGroupTask.setShowProgress(true);
		TaskManager.execute(roomGroupTask);
		if (showWaiting) {
			waitingView.setVisibility(View.VISIBLE);
			waitingView.setText("加载中");
			// Clears the retry listener so that tapping the loading text does not start a second
			// request; the error branch of the room event sets the listener again.
			waitingView.setOnClickListener(null);
			roomListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads rooms without the waiting screen when the event's key equals this hotel's channel.
	 */
	public void onEventMainThread(WebSessionEvent webSessionEvent) {
		if (webSessionEvent != null && webSessionEvent.hotelKey != null) {
			if (TextUtils.equals(webSessionEvent.hotelKey, ChannelUtils.getChannel(hotel))) {
				loadRoomGroup(false, false);
				return;
			}
		}
	}

	/**
	 * After an order for this hotel, rooms are reloaded with ignoreCache true.
	 */
	public void onEventMainThread(OrderEvent orderEvent) {
		if (orderEvent != null && TextUtils.equals(orderEvent.hotelId, hotel.getHid())) {
			loadRoomGroup(false, true);
			return;
		}
	}

	/**
	 * Copies the new info into the existing hotel so that the dates and room group held on it are
	 * kept; the brand row is shown only when a brand is present.
	 */
	public void onEventMainThread(HotelInfoEvent hotelEvent) {
		if (hotelEvent != null && TextUtils.equals(hotel.getHid(), hotelEvent.hotelId) && hotelEvent.hotelInfo != null) {
			com.selvavik.hotel.task.HotelDetailTask.copyHotelInfo(hotel, hotelEvent.hotelInfo);
			if (hotel != null) {
				infoView.bindHotel(hotel);
				updateFavoriteView();
				groupItem.setVisibility(TextUtils.isEmpty(hotel.getBrand()) ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Three checks apply: matching hotel id, a non-null room group, and dates equal to the current
	 * ones. A response for dates the user has since changed is dropped and leaves the list
	 * untouched.
	 */
	public void onEventMainThread(RoomGroupEvent roomGroupEvent) {
		if (roomGroupEvent != null && TextUtils.equals(hotel.getHid(), roomGroupEvent.hotelId)) {
			if (roomGroupEvent.roomGroup != null) {
				if (TextUtils.equals(roomGroupEvent.checkIn, checkInDate) && TextUtils.equals(roomGroupEvent.checkOut, checkOutDate)) {
					if (hotel == null) {
						hotel = new Hotel();
					}
					hotel.setRoomGroup(roomGroupEvent.roomGroup);
					if (hotel != null) {
						if (hotel.getRoomGroup() != null && ListUtils.size(hotel.getRoomGroup().getHdRooms()) > 0) {
							// The footer count check keeps repeated responses from adding the
							// footer more than once.
							if (roomListView.getFooterViewsCount() <= 0) {
								roomListView.addFooterView(roomFootView, null, false);
							}
							// A new adapter is built on each response; it also serves as the child
							// click listener, while group item clicks come to onItemClick.
							RoomListAdapter adapter = new RoomListAdapter(this, hotel.getRoomGroup(), this);
							roomListView.setAdapter(adapter);
							roomListView.setVisibility(View.VISIBLE);
							roomListView.setGroupIndicator(null);
							roomListView.setOnItemClickListener(this);
							roomListView.setOnChildClickListener(adapter);
							waitingView.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(hotel.getBrand())) {
								roomFootTipView.setText(ListUtils.concat("房型及评分数据来自", hotel.getHotelGroupName(), "官网"));
							}
						} else {
							roomListView.setVisibility(View.GONE);
							waitingView.setVisibility(View.VISIBLE);
							waitingView.setText("没有获取到房型信息,您可以直接致电酒店前台预订");
						}
						
						// When the response carries its own stay dates, they replace the current
						// ones and the strip is redrawn without sending another request.
						if(hotel.getRoomGroup() != null && !TextUtils.isEmpty(hotel.getRoomGroup().getCheckIn()) && !TextUtils.isEmpty(hotel.getRoomGroup().getCheckOut())){
							checkInDate = hotel.getRoomGroup().getCheckIn();
							checkOutDate = hotel.getRoomGroup().getCheckOut();
							refreshDates();
						}
					}
				}
			} else {
				// Falls back to a message derived from the event's exception when the server sent
				// none. The waiting text then becomes a retry button through the waitingTv case in
				// onClick.
				String msg = roomGroupEvent.msg;
				if (TextUtils.isEmpty(msg)) {
					msg = HttpErrorHandler.getErrorMessage(this, roomGroupEvent.exception);
				}
				waitingView.setText(msg);
				waitingView.setOnClickListener(this);
			}
		}
	}

	public void onEventMainThread(RoomPriceStatusEvent roomPriceStatusEvent) {
		if (roomPriceStatusEvent != null && TextUtils.equals(hotel.getHid(), roomPriceStatusEvent.hotelId)) {
			// Every handled status sends message 1. Statuses 3 and 2 also schedule message 2 after
			// 2000 ms, and status 1 removes any pending message 2 so that an earlier delayed one
			// does not fire during a new fetch.
			switch (roomPriceStatusEvent.dataStatus) {
			case 3:
				roomLoadingView.setText("获取最新房态失败");
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessageDelayed(2, 2000);
				break;
			case 1:
				roomLoadingView.setText("正在获取最新房态...");
				handler.removeMessages(2);
				handler.sendEmptyMessage(1);
				break;
			case 2:
				roomLoadingView.setText("已为您呈上实时精准报价");
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessageDelayed(2, 2000);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Puts the hotel, with its current favourite state, into a RESULT_OK result before finishing.
	 */
	@Override
	protected final void goBack() {
		Intent data = new Intent();
		data.putExtra("hotel", this.hotel);
		setResult(RESULT_OK, data);
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}

	/**
	 * Uses request code 2 and marks the launch with from = 1 only when started from
	 * HotelSearchActivity.
	 */
	public static void launchForResultWithDates(Activity context, Hotel hotel, String in, String out) {
		Intent cIntent = new Intent(context, HotelDetailActivity.class);
		cIntent.putExtra("hotel", hotel);
		cIntent.putExtra("in", in);
		cIntent.putExtra("out", out);
		if (context instanceof HotelSearchActivity) {
			cIntent.putExtra("from", 1);
		}
		context.startActivityForResult(cIntent, 2);
		ActivityTransitions.applyTransition(context);
	}

	/**
	 * With no dates in the Intent, onCreate defaults to today and tomorrow.
	 */
	public static void launch(Context context, Hotel hotel) {
		Intent cIntent = new Intent(context, HotelDetailActivity.class);
		cIntent.putExtra("hotel", hotel);
		context.startActivity(cIntent);
		ActivityTransitions.applyTransition(context);
	}

	public static void launchWithDates(Context context, Hotel hotel, String in, String out) {
		Intent cIntent = new Intent(context, HotelDetailActivity.class);
		cIntent.putExtra("hotel", hotel);
		cIntent.putExtra("in", in);
		cIntent.putExtra("out", out);
		context.startActivity(cIntent);
		ActivityTransitions.applyTransition(context);
	}

	/**
	 * Uses request code 100; onActivityResult handles only code 1.
	 */
	public static void launchForResult(Activity context, Hotel hotel) {
		Intent cIntent = new Intent(context, HotelDetailActivity.class);
		cIntent.putExtra("hotel", hotel);
		context.startActivityForResult(cIntent, 100);
		ActivityTransitions.applyTransition(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					ContentValues values = data.getParcelableExtra("contentValues");
					String inDate = values.getAsString("beginDate");
					String outDate = values.getAsString("endDate");

					// Both dates must be non-empty; the strip is then redrawn and rooms reloaded
					// with the waiting screen.
					if (!TextUtils.isEmpty(inDate) && !TextUtils.isEmpty(outDate)) {
						checkInDate = inDate;
						checkOutDate = outDate;
						refreshDates();
						loadRoomGroup(true, false);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headerCompanyview:// 点击连锁品牌星级参考
			// A brand task with status 1 gets a fresh callback and a loading message instead of a
			// new request. Otherwise the list cached in the row's tag by BrandBindEvent is shown,
			// or a new task is started when no tag is set.
			if (starCropTask != null && starCropTask.getStatus() == 1) {
				starCropTask.showLoading("正在加载...");
				starCropTask.setCallback(new StarCropTaskCallback(this));
			} else {
				Object groupObject = groupItem != null ? groupItem.getTag() : null;
				if (groupObject == null) {
					starCropTask = new StarCropTask(this, hotel.getGroupId());
					starCropTask.setCancelable(true);
					starCropTask.setCallback(new StarCropTaskCallback(this));
					TaskManager.execute(starCropTask);
				} else {
					showStarCropDialog((StarHotelCropList) groupObject);
				}
			}
			break;
		case R.id.seldateline:
			com.selvavik.hotel.view.CalendarActivity.startFromActivity(this, checkInDate, checkOutDate);
			break;
		case R.id.waitingTv:
			loadRoomGroup(true, false);
			break;
		case R.id.searchnear:
			// The search starts from the hotel's coordinates and region and carries the current
			// stay dates; showFavorite is true only when the favourite value is 1.
			HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
			InnLocation loc = new InnLocation();
			loc.setLatitude(hotel.getLat());
			loc.setLongitude(hotel.getLnt());
			loc.setCity(hotel.getRegion());
			if (hotel.getIsFavorite() == 1) {
				option.showFavorite = true;
			} else {
				option.showFavorite = false;
			}
			option.loc = loc;
			option.in = checkInDate;
			option.out = checkOutDate;
			HotelSearchActivity.launch(this, option);
			break;
		case R.id.left_img:
			goBack();
			break;
		}
	}

	/**
	 * Opens a dialog built from the given star reference list.
	 */
	void showStarCropDialog(StarHotelCropList starCropList) {
		CorpListDialog corpListDialog = new CorpListDialog(this, starCropList);
		corpListDialog.show();
	}

	// 分享酒店信息(微博、短信),优先使用酒店首图,否则使用应用图标
	void shareHotel() {
		// Does nothing when the hotel has no share data. The first hotel image is looked up only
		// in the app's bitmap cache, and the app logo is used when it is not cached.
		if (hotel.getHotelShare() != null) {
			HotelShare hotelShare = hotel.getHotelShare();
			ShareHelper shareHelper = new ShareHelper(this);
			shareHelper.setChannels(new String[]{"新浪微博", "短信"});
			shareHelper.text = hotelShare.getWeiboMessage();
			shareHelper.smsBody = hotelShare.getWeiboMessage();
			Bitmap bitmap = null;
			if (hotel.getHotelImg() != null && ListUtils.size(hotel.getHotelImg().getHotelImgs()) > 0) {
				HotelImgItem item = hotel.getHotelImg().getHotelImgs().get(0);
				bitmap = InnmallApp.getInstance().getWrappedCache().getBitmap(item.getUrl());
			}
			shareHelper.compressBitmap(bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.logo) : bitmap);
			shareHelper.showShareDialog(true);
		}
	}

	/**
	 * The action runs only on a successful login, but pendingAction is reset for every login
	 * event, so a failed login discards it and a later login does not replay it.
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
		if (loginEvent != null && loginEvent.success) {
			if (pendingAction == 1) {
				toggleFavorite();
			} else if (pendingAction == 2) {
				loadRoomGroup(true, false);
			}
		}
		pendingAction = -1;
	}

	/**
	 * The row is updated only when the event's brand_type equals this hotel's group id; rooms are
	 * reloaded for every event regardless.
	 */
	public void onEventMainThread(BrandBindEvent brandBindEvent) {
		if (groupItem != null) {
			if (brandBindEvent.corpList != null && hotel != null && TextUtils.equals(hotel.getGroupId(), brandBindEvent.corpList.brand_type)) {
				groupItem.setValue(brandBindEvent.corpList.createBindingText());
				groupItem.setTag(brandBindEvent.corpList);
			}
		}
		loadRoomGroup(true, false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Adapter adapter = adapterView.getAdapter();
		Room room = (Room) adapter.getItem(i);
		RoomPopupDialog.create(this, room).show();
	}

	/**
	 * The favourite flag and title bar change before the request is sent; the task callbacks
	 * receive the result.
	 */
	final void toggleFavorite() {
		if (hotel.getIsFavorite() == 0) {
			hotel.setIsFavorite(1);
			updateFavoriteView();
			FavoriteTask task = new FavoriteTask(this, "正在收藏酒店...", hotel);
			task.setCancelable(true);
			task.setShowProgress(false);
			task.setCallback(new FavoriteTaskCallback(this));
			TaskManager.execute(task);

		} else {
			hotel.setIsFavorite(0);
			updateFavoriteView();
			CancelFavoriteTask task = new CancelFavoriteTask(this, "正在取消收藏...", hotel.getHid());
			task.setCancelable(true);
			task.setShowProgress(false);
			task.setCallback(new CancelFavoriteTaskCallback(this));
			TaskManager.execute(task);
		}
	}


	@Override
	public final void orderRoom(Room room) {
		Order order = new Order();
		order.setCheckIn(this.checkInDate);
		order.setCheckOut(this.checkOutDate);
		pendingAction = 2;
		new RoomBookingHandler(order, hotel, this).handleRoomBooking(room);
	}

}

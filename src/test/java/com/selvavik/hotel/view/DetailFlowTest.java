/*
 * Hotel detail tests that open HotelDetailActivity under Robolectric for a stub hotel id and a
 * stay, then wait with TestHelper.settle for loads to finish. They check prices, rooms, dialogs
 * and started intents against the stub server's data. Dates are computed from weekdays relative to
 * today, so prices depend on the weekday of the night rather than the day of the run. Helpers
 * reach into the expandable room list to expand groups and to read or tap rate rows. The cache
 * test subscribes the test object to the default EventBus to capture the RoomGroupEvents that
 * HotelDetailTask posts.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.data.HotelDetailDbUtil;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.http.exception.HttpException;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.order.OrderConfirmActivity;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.task.HotelDetailTask;
import com.selvavik.hotel.task.RoomGroupEvent;
import com.selvavik.hotel.task.RoomPriceStatusEvent;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.widget.RemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: hotel detail with rooms, dates, favourites, corporate rates, search near, route, street view. */
@RunWith(RobolectricTestRunner.class)
public class DetailFlowTest extends TestHelper.WithServer {

    /** The next date after today falling on the weekday (Calendar.MONDAY ...), plus days. */
    static String next(int weekday, int plusDays) {
        Calendar c = Calendar.getInstance();
        // Starts from tomorrow, so today is never returned even when it falls on the weekday. On a
        // Monday, next(MONDAY, 0) is seven days ahead.
        c.add(Calendar.DATE, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != weekday) {
            c.add(Calendar.DATE, 1);
        }
        c.add(Calendar.DATE, plusDays);
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The detail of a stub hotel for one night from next Monday. */
    static HotelDetailActivity open(String hid) {
        // Check-out is the day after check-in, giving a single Monday night.
        return open(hid, next(Calendar.MONDAY, 0), next(Calendar.MONDAY, 1));
    }

    static HotelDetailActivity open(String hid, String in, String out) {
        Hotel hotel = new Hotel();
        hotel.setHid(hid);
        // The hotel carries only its id, so the screen must load everything else from the stub.
        Intent intent = new Intent(InnmallApp.getInstance(), HotelDetailActivity.class).putExtra("hotel", hotel)
                .putExtra("in", in).putExtra("out", out);
        HotelDetailActivity a = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        TestHelper.settle();
        return a;
    }

    static String groupPrice(HotelDetailActivity a, int group) {
        ExpandableListAdapter adapter = a.roomListView.getExpandableListAdapter();
        // Reads the price text of the group's room through its booking.
        return ((HotelDetailResult.Room) adapter.getGroup(group)).getBooking().getRoomPrice().getPriceDesc();
    }

    /** The rate row under a room group, shown by a tap on the group row. */
    static View rateRow(HotelDetailActivity a, int group) {
        ExpandableListView list = a.roomListView;
        // Converts the group index to its flat list position and clicks it to expand the group.
        // getChildAt treats that position as a child index, which holds only while the list is
        // scrolled to the top.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(pos), pos, group);
        TestHelper.settle();
        // pos + 1 is the first rate row under the expanded group.
        return list.getChildAt(pos + 1);
    }

    /** A finger's tap on the middle of the target, dispatched to the root as the screen would. */
    static void touch(View root, View target) {
        int[] r = new int[2];
        int[] t = new int[2];
        root.getLocationInWindow(r);
        target.getLocationInWindow(t);
        // The centre of the target in the root's coordinates, found by subtracting the two window
        // positions.
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap. Dispatching through the root
        // runs the touch handling of every view on the way, as on a device.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestHelper.settle();
    }

    @Test
    public void detailShowsNameAndRoomsPricedForTheStayAndADateChangeReloadsPrices() {
        HotelDetailActivity a = open("1001");
        JSONObject stub = server.data().hotel("1001");
        assertEquals(stub.getString("name"), a.infoView.nameView.getText().toString());
        assertEquals(2, a.roomListView.getExpandableListAdapter().getGroupCount());
        // For a Monday night the first group is priced 199 and the second 219.
        assertEquals("199", groupPrice(a, 0));
        assertEquals("219", groupPrice(a, 1));

        // calendar answer: a Friday night costs a fifth more
        ContentValues v = new ContentValues();
        v.put("beginDate", next(Calendar.FRIDAY, 0));
        v.put("endDate", next(Calendar.FRIDAY, 1));
        // Feeds in the result a calendar screen returns: RESULT_OK with the new dates in a
        // ContentValues extra.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("contentValues", v));
        TestHelper.settle();
        // 199 plus a fifth is 238.8, and the first group is expected to read 239.
        assertEquals("239", groupPrice(a, 0));

        // nights stepper: one night more (Friday + Saturday), one less back to Friday, never below one
        new DateSelectListener(a, 1).onClick(null);
        TestHelper.settle();
        assertEquals(next(Calendar.FRIDAY, 2), a.checkOutDate);
        assertEquals("239", groupPrice(a, 0));
        // Two steps down from two nights: the first step returns to one night and the second is
        // held at one, so check-out is Saturday.
        new DateSelectListener(a, 0).onClick(null);
        new DateSelectListener(a, 0).onClick(null);
        TestHelper.settle();
        assertEquals(next(Calendar.FRIDAY, 1), a.checkOutDate);
    }

    @Test
    public void favouriteAddThenCancelForSignedInUser() {
        HotelDetailActivity a = open("1002");
        JSONObject user = server.data().users().get(0);
        // Signs in after the screen has opened, by setting the token and uid directly, so the
        // favourite taps run as a signed-in user.
        Constants.token = server.data().signIn(user);
        Constants.uid = user.getString("uid");
        assertFalse(a.titleBar.isFavorite());

        // The title bar's centre view toggles the favourite, and the stub user's favorites array
        // must follow each toggle.
        a.titleBar.getCenterView().performClick();
        TestHelper.settle();
        assertTrue(a.titleBar.isFavorite());
        assertTrue(((JSONArray) user.get("favorites")).contains("1002"));

        a.titleBar.getCenterView().performClick();
        TestHelper.settle();
        assertFalse(a.titleBar.isFavorite());
        assertFalse(((JSONArray) user.get("favorites")).contains("1002"));
    }

    @Test
    public void roomRowOpensTheRoomPopup() {
        HotelDetailActivity a = open("1001");
        View row = rateRow(a, 0);
        // Clicking the rate row, not the group row, is what must open the room popup.
        a.roomListView.performItemClick(row, a.roomListView.indexOfChild(row), 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RoomPopupDialog);
        assertEquals("大床房", ((RoomPopupDialog) d).roomNameView.getText().toString());
    }

    @Test
    public void aRateWithoutBookingIsListedUnderItsRoom() {
        HotelDetailActivity a = open("1002");
        rateRow(a, 0);
        // In hotel 1002's first group, child 1 is the rate without a booking, expected to carry
        // the corporate-rate label.
        View desk = a.roomListView.getChildAt(a.roomListView.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(0, 1)));
        assertEquals("协议价(到店办理)", ((TextView) desk.findViewById(R.id.tv_vipTypeName)).getText().toString());
        View reused = a.roomListView.getChildAt(a.roomListView.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(0, 0)));
        // Binds child 1 into child 0's view, as list recycling would. The book button's tag must
        // then be cleared rather than keep child 0's booking.
        a.roomListView.getExpandableListAdapter().getChildView(0, 1, true, reused, a.roomListView);
        assertNull(reused.findViewById(R.id.tvbt_book).getTag());
    }

    @Test
    public void tapOnTheDatesOpensTheCalendarAndPlusAddsANight() {
        HotelDetailActivity a = open("1001");
        // The taps go through roundFrameView, so the date views must respond to real touch
        // dispatch, not only to performClick.
        touch(a.roundFrameView, a.inDateView);
        assertEquals(CalendarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        touch(a.roundFrameView, a.addDaysView);
        // The plus control adds a night to the Monday stay, moving check-out to Wednesday.
        assertEquals(next(Calendar.MONDAY, 2), a.checkOutDate);
    }

    @Test
    public void detailShowsTheHotelsPicturesAndRating() {
        // Reports external storage as mounted before the screen opens. The first picture is then
        // expected to have a drawable loaded from a stub URL.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HotelDetailActivity a = open("1001");
        assertEquals("3张", a.infoView.imageCountTip.getText().toString());
        RemoteImageView first = (RemoteImageView) a.infoView.hotelImgPager.getChildAt(0);
        assertTrue(first.getImageUrl().startsWith(server.baseUrl()));
        assertNotNull(first.getDrawable());
        a.infoView.rateView.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The rating row must open the web screen on the stub's rating page for this hotel id.
        assertEquals(server.baseUrl() + "/hotel/union/rating?hid=1001", web.getStringExtra("url"));
    }

    @Test
    public void phoneOnlyRoomDialsTheHotel() {
        HotelDetailActivity a = open("1003");
        // For hotel 1003, the book button under group 1 is expected to dial the hotel's number.
        rateRow(a, 1).findViewById(R.id.tvbt_book).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000003", dial.getData().toString());
    }

    @Test
    public void bookingChargesTheStayAsTheDetailListsIt() {
        TestHelper.signIn(server, "李四");
        HotelDetailActivity a = open("1001", next(Calendar.FRIDAY, 0), next(Calendar.FRIDAY, 1));
        assertEquals("239", groupPrice(a, 0));
        rateRow(a, 0).findViewById(R.id.tvbt_book).performClick();
        OrderConfirmActivity confirm = TestHelper.next(a, OrderConfirmActivity.class);
        // The confirm screen must charge the same 239 that the Friday detail listed.
        assertEquals("\uffe5239", ((TextView) confirm.findViewById(R.id.confirm_price_tv)).getText().toString());
    }

    @Test
    public void corporateListOpensForAStarHotelAndATapBindsTheCompany() {
        TestHelper.signIn(server, "李四");
        HotelDetailActivity a = open("1004");
        View entry = a.findViewById(R.id.headerCompanyview);
        // Hotel 1004 shows the corporate entry to a signed-in user. Its dialog lists two
        // companies, and tapping index 1 binds that company to the screen's group item.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        TestHelper.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CorpListDialog);
        assertEquals(2, ((CorpListDialog) d).listView.getAdapter().getCount());
        shadowOf(((CorpListDialog) d).listView).performItemClick(1);
        TestHelper.settle();
        assertEquals("申城软件有限公司", a.groupItem.getValue().toString());
    }

    @Test
    public void shareBySmsSendsTheHotelsMessage() {
        HotelDetailActivity a = open("1001");
        assertNotNull(a.hotel.getHotelShare());
        new TitleBarRightListener(a).onClick(null);
        TestHelper.settle();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // When the hotel has a share, the first row is the weibo row and SMS sits at index 1,
        // unlike the default list where SMS is third. The SMS body is the hotel's weibo message.
        assertEquals("新浪微博", d.getListView().getAdapter().getItem(0).toString());
        d.getListView().performItemClick(null, 1, 1);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(a.hotel.getHotelShare().getWeiboMessage(), sms.getStringExtra("sms_body"));
    }

    @Test
    public void searchNearOpensResultsAroundTheHotel() {
        HotelDetailActivity a = open("1003");
        a.searchNearView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelSearchActivity.class.getName(), next.getComponent().getClassName());
        // The search option must carry the hotel's latitude and the current check-in date.
        HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) next.getSerializableExtra("mSearchOption");
        assertEquals(server.data().hotel("1003").getDoubleValue("lat"), option.loc.getLatitude(), 1e-9);
        assertEquals(a.checkInDate, option.in);
    }

    @Test
    public void routeListsMapAppsAndStreetViewOpens() {
        ComponentName mapApp = new ComponentName("com.example.maps", "com.example.maps.RouteActivity");
        // Registers a map activity that handles geo VIEW intents, so the route list has one map
        // app row besides street view.
        shadowOf(InnmallApp.getInstance().getPackageManager()).addActivityIfNotPresent(mapApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(InnmallApp.getInstance().getPackageManager()).addIntentFilterForActivity(mapApp, filter);

        Hotel hotel = new Hotel();
        hotel.setHid("1001");
        hotel.setName("七天酒店(人民广场店)");
        hotel.setLat(31.233);
        hotel.setLnt(121.475);
        HotelRouteActivity route = Robolectric.buildActivity(HotelRouteActivity.class,
                new Intent(InnmallApp.getInstance(), HotelRouteActivity.class).putExtra("hotel", hotel)).setup().get();
        // Two rows are expected: index 0 opens street view, and index 1 opens the map app with a
        // geo URI at the hotel's lat,lng.
        assertEquals(2, route.listView.getAdapter().getCount());

        route.listView.performItemClick(null, 1, 1);
        Intent toApp = shadowOf(route).getNextStartedActivity();
        assertEquals("com.example.maps", toApp.getComponent().getPackageName());
        assertTrue(toApp.getData().toString().startsWith("geo:31.233,121.475"));

        route.listView.performItemClick(null, 0, 0);
        Intent toStreet = shadowOf(route).getNextStartedActivity();
        // Builds the street view screen from the intent that the route screen started.
        StreetViewActivity street = Robolectric.buildActivity(StreetViewActivity.class, toStreet).setup().get();
        TestHelper.settle();
        View shown = street.contentLayout.getChildAt(street.contentLayout.getChildCount() - 1);
        // The last view added to the content shows the coordinates to six decimals.
        assertTrue(((TextView) shown).getText().toString().startsWith("31.233000,121.475000"));
    }

    /** Rooms cached less than two hours ago are shown before the server answers; older ones are not. */
    @Test
    public void roomCacheIsUsedOnlyWhileYoungerThanTwoHours() {
        Robolectric.buildActivity(CityListActivity.class).setup();
        String in = next(Calendar.MONDAY, 0);
        String out = next(Calendar.MONDAY, 1);
        // A cache 60 minutes old is under two hours, so the cached room comes first. At 180
        // minutes it is too old, so the first event carries the stub's first room instead.
        assertEquals("缓存房", firstRoomName(in, out, 60));
        assertEquals(server.data().rooms("1005").get(0).getString("name"), firstRoomName(in, out, 180));
    }

    /**
     * Filled by onEvent while the test object is registered on the EventBus, and cleared before
     * each run of firstRoomName.
     */
    final List<RoomGroupEvent> events = new ArrayList<RoomGroupEvent>();

    /**
     * EventBus finds this handler by its name and calls it for each RoomGroupEvent posted while
     * the test is registered.
     */
    public void onEvent(RoomGroupEvent e) {
        events.add(e);
    }

    String firstRoomName(String in, String out, int cacheAgeMinutes) {
        // Builds a cached group holding one room named 缓存房, with a status time cacheAgeMinutes
        // before now, and stores it for hotel 1005 where the task looks it up.
        HotelDetailResult.RoomGroup group = new HotelDetailResult.RoomGroup();
        group.setCheckIn(in);
        group.setCheckOut(out);
        group.setRoomStatusChangeTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - cacheAgeMinutes * 60000L)));
        HotelDetailResult.Room room = new HotelDetailResult.Room();
        room.setRoomName("缓存房");
        ArrayList<HotelDetailResult.Room> rooms = new ArrayList<HotelDetailResult.Room>();
        rooms.add(room);
        group.setHdRooms(rooms);
        HotelDetailDbUtil.saveRoomGroup("1005", group);
        events.clear();
        // Registered before the task runs so no event is missed. Unregistering in finally keeps a
        // failing run from leaving the test subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            TaskManager.execute(new HotelDetailTask(InnmallApp.getInstance(), "", "1005", in, out, "2", "", false));
            TestHelper.settle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(events.isEmpty());
        // Only the first event counts: it holds the cached group if the cache was used, otherwise
        // the server's.
        return events.get(0).roomGroup.getHdRooms().get(0).getRoomName();
    }

    /** The task's msg / exception / dataStatus are what the detail screen shows. */
    @Test
    public void roomEventsAreShownOnTheDetail() {
        HotelDetailActivity a = open("1001");
        RoomGroupEvent full = new RoomGroupEvent();
        full.hotelId = "1001";
        full.msg = "该日期已满房";
        // Events are fed straight to the main-thread handler, each with hotel id 1001 to match the
        // open screen.
        a.onEventMainThread(full);
        assertEquals("该日期已满房", a.waitingView.getText().toString());

        RoomGroupEvent failed = new RoomGroupEvent();
        failed.hotelId = "1001";
        failed.exception = new HttpException("connect failed", new java.io.IOException("refused"));
        a.onEventMainThread(failed);
        // A failed event must show the message that HttpErrorHandler builds for its exception.
        assertEquals(HttpErrorHandler.getErrorMessage(a, failed.exception), a.waitingView.getText().toString());

        RoomPriceStatusEvent fresh = new RoomPriceStatusEvent();
        fresh.hotelId = "1001";
        fresh.dataStatus = 2;
        a.onEventMainThread(fresh);
        // dataStatus 2 is expected to replace the loading text with the live-price notice.
        assertEquals("已为您呈上实时精准报价", a.roomLoadingView.getText().toString());
    }
}

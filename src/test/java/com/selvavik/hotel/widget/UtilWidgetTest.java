/*
 * Robolectric tests of three app helpers, each run in a bare Activity: SimpleMonthAdapter's choice
 * of check-in and check-out days, ShareHelper's share dialog sending to WeChat friends, and
 * WeChatSender posting a PayEvent once a payment goes through. The WeChat checks read
 * WeChatService's static fields and test flags, so the tests reset them to keep one test's share
 * or payment from leaking into another.
 */
package com.selvavik.hotel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selvavik.hotel.widget.CalendarListView.OnDaysSelectedListener;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter.CalendarDay;

import android.app.AlertDialog;

import com.selvavik.hotel.event.PayEvent;
import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.utility.WeChatSender;
import com.tencent.mm.sdk.WeChatService;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The calendar's day picking, WeChat share and WeChat pay through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class UtilWidgetTest {

	@Test
	public void dayPickerChoosesCheckInThenLaterCheckOutElseStartsOver() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> told = new ArrayList<String>();
		SimpleMonthAdapter adapter = new SimpleMonthAdapter(activity, new OnDaysSelectedListener() {
			@Override
			public void onDaysSelected(SimpleMonthAdapter.SelectedDays<CalendarDay> days) {
				told.add(days.getFirst() + "/" + days.getLast());
			}
		}, new CalendarDay(2026, 11, 20), new CalendarDay(2027, 1, 2));
		// Months print one higher than given (11 shows as 12), so the span runs from December 2026
		// to February 2027: three month rows.
		assertEquals(3, adapter.getCount());
		// The 19th lies before the first selectable day, the 20th, so this click reports nothing:
		// five clicks, four reports.
		adapter.onDayClick(new CalendarDay(2026, 11, 19));
		adapter.onDayClick(new CalendarDay(2026, 11, 25));
		adapter.onDayClick(new CalendarDay(2026, 11, 28));
		adapter.onDayClick(new CalendarDay(2026, 11, 30));
		adapter.onDayClick(new CalendarDay(2026, 11, 29));
		// 25 starts a stay, 28 after it ends the stay, 30 starts a new one, and 29, earlier than
		// that check-in, starts over again instead of closing the stay.
		assertEquals("[2026-12-25/null, 2026-12-25/2026-12-28, 2026-12-30/null, 2026-12-29/null]", told.toString());
	}

	@Test
	public void shareToWeChatFriendsSendsTheLinkWithAppParameters() {
		// Clears shares recorded by earlier tests so the last* fields below can only come from
		// this one.
		WeChatService.resetForTest();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelper share = new ShareHelper(activity);
		share.shareTitle = "七天酒店";
		share.shareUrl = "http://127.0.0.1/h/1001";
		share.showShareDialog(false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the dialog's list is the friends choice; it shows up as scene 0,
		// WeChatService.SCENE_SESSION.
		dialog.getListView().performItemClick(null, 0, 0);
		assertEquals(0, WeChatService.lastScene);
		assertEquals("七天酒店", WeChatService.lastTitle);
		// The link gains p=Android and a v parameter; only the start is checked, so v's value is
		// free.
		org.junit.Assert.assertTrue(WeChatService.lastUrl.startsWith("http://127.0.0.1/h/1001?p=Android&v="));
	}

	/**
	 * This EventBus calls public onEvent methods by parameter type; each PayEvent's errCode is
	 * kept in arrival order.
	 */
	public static class PayEvents {
		final List<Integer> codes = new ArrayList<Integer>();

		public void onEvent(PayEvent e) {
			codes.add(e.errCode);
		}
	}

	/** Unpaid is OrderFlowTest's weixinPayAnswersUnpaid; here the branch of a payment gone through. */
	@Test
	public void weChatPaymentGoneThroughPostsSuccess() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayEvents events = new PayEvents();
		// Registered before paying so an event posted during pay is caught.
		EventBus.getDefault().register(events);
		WeChatService.payForTest(true);
		try {
			WeixinPayParam param = new WeixinPayParam();
			param.setPrepayId("wx-1");
			WeChatSender.pay(activity, param);
		} finally {
			EventBus.getDefault().unregister(events);
			WeChatService.resetForTest();
		}
		// One event with errCode 0 arrived before unregister, so it was posted within pay.
		assertEquals("[0]", events.codes.toString());
	}
}

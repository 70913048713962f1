package com.selvavik.hotel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.utility.inject.ViewInjector;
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

@RunWith(RobolectricTestRunner.class)
public class UtilWidgetTest {

	static class Base {
		@ViewInject(id = 11)
		TextView a;
	}

	static class Target extends Base {
		@ViewInject(12)
		TextView b;
		@ViewInject(value = 13)
		TextView missing;
	}

	@Test
	public void injectorSetsFieldsOfClassAndSuperclassByIdOrValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		TextView a = new TextView(activity);
		a.setId(11);
		TextView b = new TextView(activity);
		b.setId(12);
		root.addView(a);
		root.addView(b);
		Target t = new Target();
		ViewInjector.inject(t, root, 0);
		assertSame(a, t.a);
		assertSame(b, t.b);
		assertNull(t.missing);
	}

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
		assertEquals(3, adapter.getCount());
		assertEquals(Integer.valueOf(2027), adapter.getMonths().get(1).get("year"));
		adapter.onDayClick(new CalendarDay(2026, 11, 19));
		adapter.onDayClick(new CalendarDay(2026, 11, 25));
		adapter.onDayClick(new CalendarDay(2026, 11, 28));
		adapter.onDayClick(new CalendarDay(2026, 11, 30));
		adapter.onDayClick(new CalendarDay(2026, 11, 29));
		assertEquals("[2026-12-25/null, 2026-12-25/2026-12-28, 2026-12-30/null, 2026-12-29/null]", told.toString());
	}

	@Test
	public void netContainerShowsErrorAndRetries() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NetBaseContainer c = new NetBaseContainer(activity);
		final int[] clicks = { 0 };
		c.showError("网络出错", new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				clicks[0]++;
			}
		});
		assertEquals("网络出错", c.getErrorText().toString());
		c.getChildAt(1).performClick();
		assertEquals(1, clicks[0]);
		c.hideStatus(false);
		assertEquals(android.view.View.GONE, c.getVisibility());
	}

	@Test
	public void shareToWeChatFriendsSendsTheLinkWithAppParameters() {
		WeChatService.resetForTest();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelper share = new ShareHelper(activity);
		share.shareTitle = "七天酒店";
		share.shareUrl = "http://127.0.0.1/h/1001";
		share.showShareDialog(false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, 0, 0);
		assertEquals(0, WeChatService.lastScene);
		assertEquals("七天酒店", WeChatService.lastTitle);
		assertEquals(true, WeChatService.lastUrl.startsWith("http://127.0.0.1/h/1001?p=Android&v="));
	}

	public static class PayEvents {
		final List<Integer> codes = new ArrayList<Integer>();

		public void onEvent(PayEvent e) {
			codes.add(e.errCode);
		}
	}

	@Test
	public void weChatPayAnswersUnpaidUnlessTheTestPays() {
		WeChatService.resetForTest();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayEvents events = new PayEvents();
		EventBus.getDefault().register(events);
		try {
			WeixinPayParam param = new WeixinPayParam();
			param.setPrepayId("wx-1");
			WeChatSender.send(activity, param);
			WeChatService.payForTest(true);
			WeChatSender.send(activity, param);
		} finally {
			EventBus.getDefault().unregister(events);
			WeChatService.resetForTest();
		}
		assertEquals("[" + WeChatSender.ERR_USER_CANCEL + ", 0]", events.codes.toString());
	}
}

/*
 * Robolectric tests, run against the stub server from TestHelper.WithServer, of rules that the
 * app's start and its networking depend on. They check that a stored uuid survives a changed
 * android_id, and that a 404 or a refused connection comes back as HttpException, carrying the
 * code or wrapping an IOException. They also check that crash reports are posted as form fields,
 * that requests succeed with no token or uid, and that an empty fresh-price reply still leaves
 * exactly one RoomGroupEvent. Some tests change static fields in Constants; unionBaseUrl is put
 * back in a finally block.
 */
package com.selvavik.hotel;

import android.provider.Settings;

import com.selvavik.hotel.data.AppDataInit;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.http.exception.HttpException;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.BaseProtocol;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.log.CrashReportSender;
import com.selvavik.hotel.stub.Req;
import com.selvavik.hotel.stub.Route;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.HotelDetailTask;
import com.selvavik.hotel.task.RoomGroupEvent;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.view.CityListActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules the start rests on: the stored device uuid, the protocol's error path, null common params; the room task's events. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends TestHelper.WithServer {

	@Test
	public void storedUuidIsReadBackNotRegenerated() {
		// Building WelcomeActivity runs the app start, which sets Constants.uuid; settle waits for
		// its background work.
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestHelper.settle();
		String uuid = Constants.uuid;
		assertNotNull(uuid);
		assertTrue(uuid.length() > 0);

		// another android_id would give another uuid if it were generated again
		Settings.Secure.putString(activity.getContentResolver(), "android_id", "another-device-id");
		// Clearing the flag and the field makes initData run again, so it has to read the uuid
		// back; equality shows the uuid was not derived again from the changed android_id.
		Constants.isInitialized = false;
		Constants.uuid = null;
		AppDataInit.initData(activity);
		TestHelper.settle();
		assertEquals(uuid, Constants.uuid);
	}

	@Test
	public void unknownEndpointIsAnHttpErrorWithItsCode() {
		try {
			// The stub server has no route for this path and answers 404, so request must throw
			// instead of returning.
			BaseProtocol.request(BaseProtocol.buildUrl("/no/such/endpoint"), String.class, null);
			fail("404 must throw");
		} catch (HttpException e) {
			assertEquals(404, e.getCode());
			// The message shown to the user includes the status code.
			assertTrue(HttpErrorHandler.getErrorMessage(InnmallApp.getInstance(), e).contains("404"));
		}
	}

	@Test
	public void unreachableServerReachesTheTaskCallbackAsException() throws IOException {
		// Binding port 0 takes a free port; closing it leaves a port on which connections are
		// refused.
		ServerSocket s = new ServerSocket(0);
		int closedPort = s.getLocalPort();
		s.close();
		String base = Constants.unionBaseUrl;
		// Swapped only for this task and restored in finally, so later tests reach the stub server
		// again.
		Constants.unionBaseUrl = "http://127.0.0.1:" + closedPort;
		// Slots for the callback's result, task and exception.
		final Object[] got = new Object[3];
		BaseTask task = new BaseTask(InnmallApp.getInstance()) {
			@Override
			protected Object doInBackground() {
				return ApiRequests.getAppStart();
			}
		};
		task.setCallback(new TaskCallback() {
			@Override
			public void onResult(Object result, BaseTask t, Exception e) {
				got[0] = result;
				got[1] = t;
				got[2] = e;
			}
		});
		try {
			TaskManager.execute(task);
			// settle waits for the pool and the main looper, so the callback has run before the
			// asserts.
			TestHelper.settle();
		} finally {
			Constants.unionBaseUrl = base;
		}
		assertNull(got[0]);
		assertSame(task, got[1]);
		// The connection failure arrives as an HttpException whose cause is the IOException, with
		// a null result.
		assertTrue(got[2] instanceof HttpException);
		assertTrue(((HttpException) got[2]).getCause() instanceof IOException);
		assertEquals(BaseTask.FINISHED, task.getStatus());
	}

	@Test
	public void crashReportIsPostedToItsUrl() throws Exception {
		final Map<String, String> got = new HashMap<String, String>();
		// The route records every posted form parameter; the sender is given that route's full
		// URL.
		server.route("/assist/log/v2.0/posterror", new Route() {
			@Override
			public Object handle(Req req) {
				got.putAll(req.params());
				return new JSONObject();
			}
		});
		CrashReportData report = new CrashReportData();
		report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
		report.put(ReportField.BRAND, "robolectric");
		new CrashReportSender(server.baseUrl() + "/assist/log/v2.0/posterror").send(report);
		// Each report field is posted under its ReportField name.
		assertEquals("java.lang.IllegalStateException: boom", got.get("STACK_TRACE"));
		assertEquals("robolectric", got.get("BRAND"));
	}

	@Test
	public void requestsGoOutWithoutTokenOrUid() {
		Constants.token = null;
		Constants.uid = null;
		// With token and uid null, getAppStart still gets stat 1 from the stub server.
		assertEquals(1, ApiRequests.getAppStart().getStat());
	}

	/**
	 * EventBus subscriber: this EventBus dispatches to public methods named onEvent, and the
	 * method collects every RoomGroupEvent.
	 */
	public static class RoomEvents {
		final List<RoomGroupEvent> got = new ArrayList<RoomGroupEvent>();

		public void onEvent(RoomGroupEvent e) {
			got.add(e);
		}
	}

	@Test
	public void anEmptyFreshPriceAnswerPostsNoErrorAfterTheRooms() {
		Robolectric.buildActivity(CityListActivity.class).setup();
		server.route("/hotel/union/hoteldetail", new Route() {
			@Override
			public Object handle(Req req) {
				// rooms whose prices are being fetched (status 2), then nothing for the fresh prices
				return "r".equals(req.param("op")) ? new byte[0]
						: "{\"stat\":1,\"roomGroup\":{\"dataStatus\":2,\"hdRooms\":[{\"roomName\":\"大床房\"}]}}";
			}
		});
		RoomEvents events = new RoomEvents();
		EventBus.getDefault().register(events);
		try {
			// The task fetches the rooms, then asks again with op r; the empty second reply must
			// not post a further event.
			TaskManager.execute(new HotelDetailTask(InnmallApp.getInstance(), "", "1001", "2026-03-02", "2026-03-03", "2", "", false));
			TestHelper.settle();
		} finally {
			// Unregistered in finally so the subscriber does not stay on the default bus for later
			// tests.
			EventBus.getDefault().unregister(events);
		}
		// Exactly one event, carrying the rooms from the first reply.
		assertEquals(1, events.got.size());
		assertEquals("大床房", events.got.get(0).roomGroup.getHdRooms().get(0).getRoomName());
	}
}

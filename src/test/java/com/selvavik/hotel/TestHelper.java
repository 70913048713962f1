package com.selvavik.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AlipayService;
import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.stub.StubServer;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.webhacker.WebHackerManager;
import com.selvavik.hotel.webhacker.WebSessionHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support shared by every area's tests.
 */
public final class TestHelper {
	private static final long TIMEOUT_MS = 20000;
	private static int phones;

	private TestHelper() {
	}

	/** Base of the tests that run against the stub server: one server per test class. */
	public abstract static class WithServer {
		protected static StubServer server;

		@BeforeClass
		public static void startServer() {
			server = StubServer.start();
		}

		@AfterClass
		public static void stopServer() {
			server.stop();
		}
	}

	/**
	 * Runs the main looper and waits for TaskManager's pool, again and again, until neither has
	 * anything left to do (delayed messages are not run; advance the clock for those).
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			if (TaskManager.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet++;
			} else {
				quiet = 0;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("tasks still running after " + TIMEOUT_MS + " ms");
			}
			try {
				Thread.sleep(quiet == 0 ? 10 : 2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** A phone number no user has yet. */
	public static String phone() {
		return String.format("1370%07d", ++phones);
	}

	/** A new user of the stub server, signed in as the login screen leaves the app. */
	public static JSONObject signIn(StubServer server, String name) {
		JSONObject u = server.data().createUser(phone());
		u.put("name", name);
		Constants.setToken(server.data().signIn(u));
		User user = new User();
		user.setName(name);
		user.setPhone(u.getString("phone"));
		user.setCardno(u.getString("cardno"));
		UserPrefs.saveUser(user);
		return u;
	}

	/** The screen of the given class that the activity started last, built from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		settle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(cls.getSimpleName() + " not started", intent);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Posts a form to the stub server (as an outside party: a brand site's user, Alipay's notify). */
	public static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** A member (password pw1) of the brand site stand-in; waits for the brand rules. */
	public static void brandMember(StubServer server, String brand, String username) throws Exception {
		post(server.baseUrl() + "/brand/" + brand + "/register", "username=" + username
				+ "&passwd=pw1&name=%E7%8E%8B%E4%BA%94&mobile=13911112222&rank=%E9%87%91%E5%8D%A1");
		WebHackerManager.getInstance(InnmallApp.getInstance()).start();
		long end = System.currentTimeMillis() + 10000;
		while (WebSessionHelper.getInstance(InnmallApp.getInstance()).getSessions().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/**
	 * Waits for the brand's login page that the app opens, then plays the page: its form loads
	 * what the engine_submit script loads with the fields typed in.
	 */
	public static WebViewActivity brandLoginPage(Activity from, String username, String passwd) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		Intent intent = null;
		while (intent == null || !WebViewActivity.class.getName().equals(intent.getComponent().getClassName())) {
			assertTrue("no login page", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			intent = shadowOf(from).getNextStartedActivity();
		}
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"innmall://localgetparam?localparam=username:" + username + ",passwd:" + passwd + "&localAction=submit");
		settle();
		return page;
	}

	/** Waits until the app asked the Alipay stand-in to pay, then lets the app take its answer. */
	public static void awaitAlipay() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (AlipayService.lastOrder == null && System.currentTimeMillis() < end) {
			settle();
			Thread.sleep(20);
		}
		Thread.sleep(100);
		settle();
		assertNotNull("no Alipay order", AlipayService.lastOrder);
	}
}

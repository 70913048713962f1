/*
 * Covers screens outside the booking path: link handling and back history in the web page screen,
 * theme download and colour lookup, and the start-up chain from splash to the home notice scene.
 * Web page checks call the installed WebViewClient directly with link strings and read the
 * activity Robolectric records as started. The theme test changes app-wide state (saved
 * preferences, InnmallApp's private theme field, the server's offered themes) and puts the field
 * and the offered theme id back before it ends.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.order.OrderDetailActivity;
import com.selvavik.hotel.theme.DownloadThemeApkService;
import com.selvavik.hotel.theme.ThemeResult;
import com.selvavik.hotel.theme.ThemeUpdateChecker;
import com.selvavik.hotel.theme.drawable.ResourceLookup;
import com.selvavik.hotel.theme.drawable.ThemeLoader;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: app links in pages, a newer theme, the home notices. */
@RunWith(RobolectricTestRunner.class)
public class MiscPagesTest extends TestHelper.WithServer {

	@Test
	public void anAppLinkInAPageOpensItsScreen() {
		Intent intent = new Intent().putExtra("url", server.baseUrl() + "/activity/sh");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(false, web.getSettings().getAllowFileAccess());
		String link = page.getString(R.string.scheme) + "://orderdetail?orderid=o42";
		// A link on the app's own scheme with host orderdetail is taken over (true means the web
		// view does not load it) and opens the order detail screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());

		// a plain link stays in the page; tel: goes to the dialer
		assertEquals(false, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/x"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02160000001"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
	}

	@Test
	public void aRecreatedPageStillGoesBackInItsHistory() {
		Intent intent = new Intent().putExtra("url", server.baseUrl() + "/activity/sh");
		ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		// a plain link followed in the page: the web view keeps both pages in its history
		WebView web = (WebView) controller.get().findViewById(R.id.webView);
		// Filling the shadow's history as two followed links would gives the back key a page to
		// return to.
		shadowOf(web).pushEntryToHistory(server.baseUrl() + "/activity/sh");
		shadowOf(web).pushEntryToHistory(server.baseUrl() + "/activity/bj");
		// recreate() replaces the activity through its saved-state path; the back key must then
		// move the new web view back to the first url instead of finishing the screen.
		WebViewActivity page = controller.recreate().get();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!page.isFinishing());
		assertEquals(server.baseUrl() + "/activity/sh", ((WebView) page.findViewById(R.id.webView)).getUrl());
	}

	@Test
	public void aNewerThemeIsDownloadedAndItsColourUsed() throws Exception {
		InnmallApp app = InnmallApp.getInstance();
		int own = app.getResources().getColor(R.color.inn_tabbar_background_color);
		// With no theme loaded, getColor returns the app's own resource colour, the baseline for
		// the later check.
		assertEquals(own, ThemeUtils.getColor(app, "inn_tabbar_background_color", R.color.inn_tabbar_background_color));

		ThemeUpdateChecker.checkUpdate(app, app.getString(R.string.app_type));
		TestHelper.settle();
		Intent download = null;
		// Drains all started services and keeps the last, so download holds the newest service
		// intent, or stays null if none was started.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			download = i;
		}
		ThemeResult.AppTheme theme = (ThemeResult.AppTheme) download.getSerializableExtra("appTheme");
		assertEquals("2", theme.getVersion());
		// After starting the service, the loop waits up to 20 seconds of real time, idling the
		// main looper every 20 ms, until currentThemePath has been saved.
		Robolectric.buildService(DownloadThemeApkService.class, download).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 20000;
		while (UserPrefs.getString(app, "currentThemePath", "").isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		String path = UserPrefs.getString(app, "currentThemePath", "");
		assertTrue(path, new File(path).isFile());
		assertTrue(UserPrefs.getString(app, "appThemeList", "").contains("\"version\":\"2\""));

		// the next start loads the stored theme as InnmallApp.onCreate does
		Field field = InnmallApp.class.getDeclaredField("theme");
		// The field is private, so it is opened by reflection and set to resources loaded from the
		// downloaded file under the theme's package name.
		field.setAccessible(true);
		field.set(app, new ResourceLookup(ThemeLoader.loadResources(app, path), "com.union.hotel.theme"));
		assertEquals(0xFFB03060, ThemeUtils.getColor(app, "inn_tabbar_background_color", R.color.inn_tabbar_background_color));
		// a name the theme lacks falls back to the app's own
		assertEquals(app.getResources().getColor(R.color.inn_tabbar_background_color),
				ThemeUtils.getColor(app, "no_such_theme_color", R.color.inn_tabbar_background_color));
		// Clearing the field returns colour lookups to the app's own resources.
		field.set(app, null);

		// a theme of another id is downloaded too, though the saved list holds one
		com.alibaba.fastjson.JSONObject offered = server.data().themes().get(0);
		// The server's first offered theme gets a new id; the finally block restores "spring" even
		// if the check throws, so the server data are put back.
		offered.put("id", "summer");
		try {
			ThemeUpdateChecker.checkUpdate(app, app.getString(R.string.app_type));
			TestHelper.settle();
		} finally {
			offered.put("id", "spring");
		}
		Intent another = shadowOf(app).getNextStartedService();
		assertEquals("summer", ((ThemeResult.AppTheme) another.getSerializableExtra("appTheme")).getId());
	}

	@Test
	public void aHomeNoticeShowsAndItsClickOpensItsPage() {
		android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		shadowOf((LocationManager) InnmallApp.getInstance().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		UserPrefs.saveString(InnmallApp.getInstance(), "lastversion", "1.0.0");
		Constants.isInitialized = false; // a new start: the start-up data are set up again
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestHelper.settle();
		// Advancing the main looper 3000 ms runs work the splash screen posted with a delay up to
		// that long, after which it has started the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		TestHelper.settle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SceneActivity.class.getName(), intent.getComponent().getClassName());
		SceneActivity scene = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
		TestHelper.settle();
		assertTrue(scene.dialogShowing);
		assertEquals(1, scene.adapter.getCount());
		// Measuring and laying out the pager at 480 by 800 makes it create its first page, which
		// getChildAt(0) needs.
		scene.pager.measure(480, 800);
		scene.pager.layout(0, 0, 480, 800);
		View page = scene.pager.getChildAt(0);
		assertEquals("http://127.0.0.1/img/sh-bund.png", ((MainNotice.HpPic) page.getTag()).picUrl);
		page.performClick();
		Intent opened = shadowOf(scene).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/activity/sh", opened.getStringExtra("url"));
	}

	@Test
	public void theBundledSceneLeadsToThePromotionTabAndCloses() {
		Intent intent = new Intent().putExtra("lat", 23.1291).putExtra("lnt", 113.2644);
		SceneActivity scene = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
		TestHelper.settle();
		assertEquals(1, scene.adapter.getCount());
		FrameLayout pages = new FrameLayout(scene);
		// instantiateItem into a throwaway FrameLayout yields the page view without laying out the
		// pager; clicking it must close the scene and clear dialogShowing.
		scene.adapter.instantiateItem(pages, 0);
		pages.getChildAt(0).performClick();
		TestHelper.settle();
		assertTrue(scene.isFinishing());
		assertTrue(!scene.dialogShowing);
	}
}

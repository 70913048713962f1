/*
 * Robolectric tests of the start screens, run against the stub server. On a first run the app goes
 * from splash to welcome to main; on a later run it waits out the splash delay and lands on main,
 * whose three tab buttons change which container and fragment are visible. Further tests check the
 * tabs after the activity is recreated, and that a screen opened with the push extra starts
 * MainActivity when it finishes. assertTab is the shared check: only the chosen container is
 * VISIBLE, the other two are GONE, and it holds a visible fragment of the expected class.
 */
package com.selvavik.hotel;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.task.PullDataManager;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.MoreActivity;
import com.selvavik.hotel.view.SearchConditionActivity;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.UserCenterActivity;
import com.selvavik.hotel.view.WebViewFragment;
import com.selvavik.hotel.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the start: splash, first-run welcome screen, main screen and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends TestHelper.WithServer {

	@Test
	public void firstRunGoesThroughWelcomeScreen() {
		// With no lastversion stored, settle is enough: the welcome screen starts without
		// advancing the clock.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestHelper.settle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// the start-up calls reached the server: a device token, the launch, the city table
		assertTrue(Constants.token, Constants.token.startsWith("device"));
		// The stub server counts launches for each device token.
		assertTrue(server.data().device(Constants.token).getIntValue("launches") >= 1);
		// The locally stored city table has as many entries as the server's list.
		assertEquals(server.data().cities().size(), CityDbUtils.getCities(InnmallApp.getInstance()).size());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		welcome.findViewById(R.id.welcome_start).performClick();
		// Tapping start stores the client version as lastversion.
		assertEquals(welcome.getString(R.string.client_version), UserPrefs.getString(welcome, "lastversion", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void laterRunOpensMainScreenAfterSplashAndTabsSwitch() {
		// A stored lastversion sends the splash down the later-run path.
		UserPrefs.saveString(InnmallApp.getInstance(), "lastversion", "1.0.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestHelper.settle();
		assertNull("main screen only after the splash time", shadowOf(splash).peekNextStartedActivity());
		// settle does not run delayed messages, so the clock is advanced 3 s to release the
		// splash's delayed start.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestHelper.settle();
		// The search tab is the one shown first.
		assertTab(main, R.id.fragmentgp1, SearchConditionActivity.class);
		// the badge counts pulled at start: "activity" counts the server's activities
		PullModel activity = PullDataManager.getInstance().getPullModel("activity");
		assertNotNull(activity);
		assertEquals(server.data().activities().size(), activity.getCount());

		main.findViewById(R.id.promotion_rb).performClick();
		TestHelper.settle();
		assertTab(main, R.id.fragmentgp2, WebViewFragment.class);
		main.findViewById(R.id.usercenter_rb).performClick();
		TestHelper.settle();
		assertTab(main, R.id.fragmentgp3, UserCenterActivity.class);
		main.findViewById(R.id.search_rb).performClick();
		TestHelper.settle();
		assertTab(main, R.id.fragmentgp1, SearchConditionActivity.class);
	}

	@Test
	public void aRecreatedMainScreenShowsItsRestoredTabs() {
		// setup runs through resume; the two taps leave the promotion tab shown before recreate
		// saves state.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestHelper.settle();
		controller.get().findViewById(R.id.usercenter_rb).performClick();
		controller.get().findViewById(R.id.promotion_rb).performClick();
		TestHelper.settle();
		// After recreate the search tab is shown, using the fragments the fragment manager
		// restored.
		MainActivity main = controller.recreate().get();
		TestHelper.settle();
		assertTab(main, R.id.fragmentgp1, SearchConditionActivity.class);
		// the restored fragments are the ones each tab shows and hides
		main.findViewById(R.id.usercenter_rb).performClick();
		TestHelper.settle();
		assertTab(main, R.id.fragmentgp3, UserCenterActivity.class);
		// Switching tabs hides the previous fragment instead of removing it.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1).isHidden());
		main.findViewById(R.id.search_rb).performClick();
		TestHelper.settle();
		assertTab(main, R.id.fragmentgp1, SearchConditionActivity.class);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp3).isHidden());
	}

	@Test
	public void aPushedScreenLeftAndReturnedToOpensHomeWhenClosed() {
		// Marks the screen as opened from a push.
		Intent push = new Intent(InnmallApp.getInstance(), MoreActivity.class).putExtra("HUOLIACTIVITY_FROM_EXTRA", "push");
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class, push).setup();
		// A full leave-and-return cycle before finishing.
		controller.pause().stop().restart().start().resume();
		controller.get().finish();
		// Finishing the pushed screen starts the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	private static void assertTab(MainActivity main, int container, Class<?> fragmentClass) {
		// Only the chosen container may be VISIBLE; the others must be GONE.
		for (int id : new int[] { R.id.fragmentgp1, R.id.fragmentgp2, R.id.fragmentgp3 }) {
			assertEquals(id == container ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
		}
		Fragment f = main.getSupportFragmentManager().findFragmentById(container);
		assertNotNull(f);
		assertEquals(fragmentClass, f.getClass());
		// isVisible also needs the fragment to be added and not hidden, with its view attached and
		// visible.
		assertTrue(f.isVisible());
	}
}

/*
 * Runs the app start the way a user would and prints what appears instead of asserting. It starts
 * the stub server before the app, sets a GPS fix, then walks the splash, the welcome screen if one
 * comes, a second splash, the 3-second splash delay, the main screen and each of its tabs. Each
 * step reads the intent the current screen started, so the walk follows what the app really
 * launches. After each step print writes the activity, its visible tab fragment, whether it is
 * finishing, and the trimmed text of every visible TextView.
 */
package com.selvavik.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.stub.StubServer;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: `mvn -B -ntp test -Dtest=StartLauncher`. Plays the host's part only: the stub
 * server on 127.0.0.1, a device position, Robolectric's clock and taps; prints every screen the
 * app reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
	/**
	 * One server for the whole class, started before any test runs.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		// before Robolectric creates InnmallApp, so its first calls go to this server
		server = StubServer.start();
		System.out.println("[launcher] stub server at " + Constants.unionBaseUrl);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void launch() {
		// A fixed GPS fix stamped with the current time, set as the last known location of an
		// enabled provider, so the app's location lookups find a position.
		LocationManager lm = (LocationManager) InnmallApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		System.out.println("[launcher] first start");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestHelper.settle();
		print(splash);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Only a first run shows the welcome screen; tapping start stores lastversion, so the
		// second splash takes the later-run path.
		if (next != null && WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
			TestHelper.settle();
			print(welcome);
			System.out.println("[launcher] tap: " + ((TextView) welcome.findViewById(R.id.welcome_start)).getText());
			welcome.findViewById(R.id.welcome_start).performClick();
			next = shadowOf(welcome).getNextStartedActivity();
			System.out.println("[launcher] next: " + name(next));

			System.out.println("[launcher] second start (\"lastversion\" is stored now)");
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			TestHelper.settle();
			print(splash);
		}
		System.out.println("[launcher] clock +3 s");
		// settle skips delayed messages, so the clock is advanced 3 s to let the splash start the
		// next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		next = shadowOf(splash).getNextStartedActivity();
		System.out.println("[launcher] next: " + name(next));
		// Stops here if the splash started nothing.
		if (next == null) {
			return;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestHelper.settle();
		print(main);
		// Shows what the main screen started on its own, if anything.
		System.out.println("[launcher] next (the home page's pictures): " + name(shadowOf(main).getNextStartedActivity()));
		// Visits promotion, then the user centre, then back to search, printing the screen after
		// each tap.
		int[] tabs = { R.id.promotion_rb, R.id.usercenter_rb, R.id.search_rb };
		for (int tab : tabs) {
			System.out.println("[launcher] tap tab: " + ((TextView) main.findViewById(tab)).getText());
			main.findViewById(tab).performClick();
			TestHelper.settle();
			print(main);
		}
	}

	private static String name(Intent intent) {
		// Prints "(none)" for a missing intent or for one without a component.
		return intent == null || intent.getComponent() == null ? "(none)" : intent.getComponent().getShortClassName();
	}

	private static void print(Activity activity) {
		StringBuilder sb = new StringBuilder("[screen] ").append(activity.getClass().getSimpleName());
		// For the main screen, also names the class of each visible tab fragment.
		if (activity instanceof MainActivity) {
			for (int id : new int[] { R.id.fragmentgp1, R.id.fragmentgp2, R.id.fragmentgp3 }) {
				Fragment f = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(id);
				if (f != null && f.isVisible()) {
					sb.append(" / tab ").append(f.getClass().getSimpleName());
				}
			}
		}
		if (activity.isFinishing()) {
			sb.append(" (finishing)");
		}
		List<String> texts = new ArrayList<String>();
		// Walks the whole window, starting at the decor view.
		collect(activity.getWindow().getDecorView(), texts);
		sb.append("\n    texts: ").append(texts);
		System.out.println(sb);
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped along with its children, so hidden tabs add no
		// text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				// Texts are trimmed and newlines flattened so each prints on one line; blank ones
				// are dropped.
				out.add(t.toString().trim().replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Recurses into every child in order, so texts print depth-first in layout order.
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}

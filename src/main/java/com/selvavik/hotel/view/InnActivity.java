/*
 * Abstract base activity for the app's screens. On create it initializes app data and action
 * logging, locks portrait orientation and records its class in InnmallApp.startedActivities;
 * resume and pause update the shared foreground flag and the saved pause time in preferences. It
 * keeps its own list of registered broadcast receivers so onDestroy can release them, and routes
 * the back key through goBack so subclasses can change back behavior. Fragment replace, hide and
 * show are wrapped in transactions that execute at once, and finish uses the launch source with
 * startedActivities to reopen the main screen after a push-launched screen closes.
 */
package com.selvavik.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import java.util.LinkedList;

import com.selvavik.hotel.data.AppDataInit;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.webhacker.ExceptionFormatter;
import com.selvavik.hotel.widget.PopupDialog;

import de.greenrobot.event.EventBus;

public abstract class InnActivity extends FragmentActivity {

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug("HuoliActivity", "recycle Activity --------");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, which in FragmentActivity also restores saved fragments, so
		// app data is initialized before any restored fragment is recreated.
		AppDataInit.initData(this);
		super.onCreate(savedInstanceState);
		// Goes through the registerReceiver override below, so exitReceiver is also recorded in
		// receivers; onDestroy unregisters it explicitly and again in its loop, and the
		// unregisterReceiver override absorbs the second call's exception.
		registerReceiver(exitReceiver, new IntentFilter(
				"com.selvavik.hotel.view.HotelApp.exit"));
		if (savedInstanceState != null) {
			Logger.debug("HuoliActivity", "reinitActivity ---------");
		}
		ActionLogger.init();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fromSource = this.getIntent().getStringExtra("HUOLIACTIVITY_FROM_EXTRA");// 启动该Activity的来源标识，如null则为应用内部启动，如push则为推送启动等
		// getPageName is abstract, so each subclass supplies the name logged here and in onResume.
		ActionLogger.logPage(getPageName());
		// Keyed by class and added once per instance: two live instances of one class add two
		// entries, and each finish removes one.
		InnmallApp.getInstance().startedActivities.add(this.getClass());
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every plain setContentView call runs view injection; setLayout with inject false
		// inflates without it, as InnBaseActivity does before adding its child layout.
		setLayout(layoutResID, true);
	}

	public final void setLayout(int layoutResID, boolean inject) {
		super.setContentView(layoutResID);
		if (inject) {
			ViewInjector.inject(this, this, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		state = STATE_RESUMED;
		// isForeground is one static flag shared by all activities: onPause clears it and onResume
		// sets it, so this branch runs on any resume that follows a pause.
		if (!InnmallApp.isForeground) {// 如果不在前台，则为resume之前在后台，resume时处理
			// getBackgroundTime returns 0 when no pause time has been saved yet.
			if (InnmallApp.getInstance().getBackgroundTime() != 0) {
				long elapsed = System.currentTimeMillis()
						- InnmallApp.getInstance().getBackgroundTime();
			}
			Logger.info(getPageName(), "FOREGROUND");
		}
		InnmallApp.isForeground = true;
		ActionLogger.onResume(this);
	}

	protected abstract String getPageName();

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		state = STATE_PAUSED;
		InnmallApp.isForeground = false;
		InnmallApp app = InnmallApp.getInstance();
		// Stored as a decimal millisecond string under web_common/backgroundtime;
		// InnmallApp.getBackgroundTime reads it back as a long.
		UserPrefs.saveStringToPrefs(app.getApplicationContext(), "web_common",
				"backgroundtime", String.valueOf(System.currentTimeMillis()));
		ActionLogger.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
		if (this.dialogs != null) {
			int count = this.dialogs.size();
			for (int i = 0; i < count; i++) {
				PopupDialog dialog = this.dialogs.valueAt(i);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			this.dialogs = null;
		}
		// Releases every receiver recorded by the registerReceiver override, so subclasses need
		// not unregister their own.
		if (this.receivers != null && this.receivers.size() > 0) {
			for (BroadcastReceiver br : this.receivers) {
				unregisterReceiver(br);
			}
		}
	    EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Field initializers run at construction, so this receiver exists before onCreate registers
	 * it.
	 */
	BroadcastReceiver exitReceiver = new ExitReceiver(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private String fromSource;// 启动该Activity的来源标识，如null则为应用内部启动，如push则为推送启动等

	@Override
	public void finish() {
		super.finish();
		// LinkedList.remove drops only the first matching class entry, so another live instance of
		// the same class keeps its entry.
		InnmallApp.getInstance().startedActivities.remove(this.getClass());
		// Example: a push opens a detail screen alone, so the list holds one class; finishing it
		// empties the list and MainActivity is launched.
		if (!(this instanceof MainActivity)
				&& TextUtils.equals("push", fromSource)
				&& InnmallApp.getInstance().startedActivities.size() <= 0) {
			// 如从推送启动的Activity退出时需启动主页
			MainActivity.launch(this);
		}
	}

	protected void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;

		// Consumes the back key and calls goBack instead of the default back handling, so
		// subclasses override goBack to change it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	private static int STATE_RESUMED = 1;
	private static int STATE_PAUSED = 2;
	/**
	 * 0 before the first resume, then STATE_RESUMED or STATE_PAUSED as onResume and onPause run.
	 */
	protected int state = 0;
	private LinkedList<BroadcastReceiver> receivers;

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// Any exception, such as the one Android throws for a receiver that is not registered, is
		// dropped so cleanup can unregister freely.
		try {
			super.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// A null receiver is neither registered nor recorded and yields null. Only this
		// two-argument overload records receivers.
		if (receiver == null)
			return null;
		if (this.receivers == null) {
			this.receivers = new LinkedList<BroadcastReceiver>();
		}
		this.receivers.add(receiver);
		return super.registerReceiver(receiver, filter);
	}

	public final boolean setFragment(int container, InnFragment fragment) {
		boolean success = false;
		if (fragment != null) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(container, fragment);
				ft.commit();
				// Executing pending transactions makes the replace finish before returning, so the
				// fragment is attached when success is true; any exception, for example from
				// committing after state is saved, leaves success false.
				fm.executePendingTransactions();
				success = true;
			} catch (Exception e) {
				if (Constants.isDebug)
					Logger.debug("InnActivity", "setFragment error:"
							+ ExceptionFormatter.format(e));
			}
		}
		return success;
	}

	protected final void hideFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.hide(fragment);
				ft.commit();
				fm.executePendingTransactions();
			} catch (Exception e) {
				if (Constants.isDebug)
					Logger.debug("InnActivity", "hideFragment error:"
							+ ExceptionFormatter.format(e));
			}
		}
	}

	protected final void showFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.show(fragment);
				ft.commit();
				fm.executePendingTransactions();
			} catch (Exception e) {
				if (Constants.isDebug)
					Logger.debug("InnActivity", "hideFragment error:"
							+ ExceptionFormatter.format(e));
			}
		}
	}

	public final void postOnResume(Runnable action) {
		// Actions wait for the next onPostResume, even if the activity is already resumed.
		if (this.pendingRunnables == null) {
			this.pendingRunnables = new LinkedList<Runnable>();
		}
		this.pendingRunnables.add(action);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (this.pendingRunnables != null) {
			// Runs actions in the order queued, then empties the queue. An action must not call
			// postOnResume, since adding to the list during this loop makes its iterator throw
			// ConcurrentModificationException.
			for (Runnable r : this.pendingRunnables) {
				r.run();
			}
			this.pendingRunnables.clear();
		}
	}

	private LinkedList<Runnable> pendingRunnables;
	private SparseArray<PopupDialog> dialogs;
}

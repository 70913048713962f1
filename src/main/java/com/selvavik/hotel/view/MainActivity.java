/*
 * Hosts the app's three main tabs, search, a promotion web page and the user centre, each in its
 * own container, and switches among them. Each select method checks one tab, shows one container,
 * reuses the fragment already attached to that container id or attaches a new one, and hides the
 * other two fragments. Events from EventBus switch tabs, reveal the toolbar and refresh the dot
 * badges on the tabs. The back key is offered to the promotion page first; otherwise two presses
 * within two seconds close the activity.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dayshotel.android.R;
import com.selvavik.hotel.event.SearchHotelEvent;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.protocol.ActivityUrls;
import com.selvavik.hotel.task.PullDataManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

public class MainActivity extends InnActivity implements View.OnClickListener {

	@ViewInject(id = R.id.fragmentgp1)
	View fragmentGp1;
	@ViewInject(id = R.id.fragmentgp2)
	View fragmentGp2;
	@ViewInject(id = R.id.fragmentgp3)
	View fragmentGp3;

	@ViewInject(id = R.id.search_rb)
	InnTextView searchRadio;
	@ViewInject(id = R.id.promotion_rb)
	InnTextView promotionRadio;
	@ViewInject(id = R.id.usercenter_rb)
	InnTextView userCenterRadio;

	@ViewInject(id = R.id.toolbar)
	View toolbar;
	@ViewInject(id = R.id.radiogroup)
	View radioGroup;

	/**
	 * Cached tab fragments stay null until their tab is first selected, so the select methods
	 * null-check them before reloading or clearing state.
	 */
	WebViewFragment webFragment;
	UserCenterActivity userCenterActivity;
	SearchConditionActivity searchConditionActivity;

	public static void launch(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Read and cleared only by the LoginEvent handler, which opens the user centre after a
	 * successful login when this holds "usercenter".
	 */
	String pendingTarget;

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// themed tab icons
		Drawable icon = ThemeUtils.getDrawable(this,
				"main_navigate_search_icon",
				R.drawable.main_navigate_search_icon);
		searchRadio.setCompoundDrawables(null, icon, null, null);
		icon = ThemeUtils.getDrawable(this,
				"main_navigate_promotion_icon",
				R.drawable.main_navigate_promotion_icon);
		promotionRadio.setCompoundDrawables(null, icon, null, null);
		icon = ThemeUtils.getDrawable(this,
				"main_navigate_usercenter_icon",
				R.drawable.main_navigate_usercenter_icon);
		userCenterRadio.setCompoundDrawables(null, icon, null, null);

		int bgcolor = ThemeUtils.getColor(this,
				"inn_tabbar_background_color", R.color.inn_tabbar_background_color);
		radioGroup.setBackgroundColor(bgcolor);

		searchRadio.setOnClickListener(this);
		promotionRadio.setOnClickListener(this);
		userCenterRadio.setOnClickListener(this);

		// Show default tab
		selectSearchTab();

		com.selvavik.hotel.task.TaskManager.execute(new com.selvavik.hotel.task.MainInitTask(
				this, false, false));
		// Registration is what routes the posted events to the onEventMainThread handlers below,
		// on the main thread.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(SceneClosedEvent event) {
		showToolbar();
	}

	/**
	 * Animates only when the toolbar is hidden, sliding it up from one toolbar height below its
	 * place to its resting position over 400 ms.
	 */
	private void showToolbar() {
		if (toolbar.getVisibility() != View.VISIBLE) {
			TranslateAnimation ta = new TranslateAnimation(0, 0, toolbar.getHeight(), 0);
			ta.setDuration(400);
			toolbar.startAnimation(ta);
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same tab switch as a promotion tab click, but the log records a different source value so
	 * the two entry points can be told apart.
	 */
	public void onEventMainThread(SceneImageClickEvent event) {
		selectPromotionTab();
		ActionLogger.log("activitysource", "浮层");
		ActionLogger.onEvent("activitybutton");
	}

	/**
	 * The opener is deferred until resume, and pendingTarget is cleared after every login result
	 * so a later login does not reopen the user centre.
	 */
	public void onEventMainThread(LoginEvent event) {
		if(event.success && TextUtils.equals(pendingTarget, "usercenter")) {
			postOnResume(new UserCenterOpener(this));
		}
		pendingTarget = "";
	}

	public void onEventMainThread(SearchHotelEvent event) {
		selectSearchTab();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_rb: {
				selectSearchTab();
				break;
			}
			case R.id.usercenter_rb: {
				selectUserCenterTab();
				break;
			}
			case R.id.promotion_rb: {
				selectPromotionTab();
				ActionLogger.log("activitysource", "tab");
				ActionLogger.onEvent("activitybutton");

				break;
			}
		}
	}

	/**
	 * Looks the fragment up by container id so that an instance restored by the fragment manager
	 * is reused rather than stacked. The "scene" intent extra reaches the search fragment only
	 * when it is first created.
	 */
	private void selectSearchTab() {
		searchRadio.setChecked(true);
		userCenterRadio.setChecked(false);
		promotionRadio.setChecked(false);
		fragmentGp1.setVisibility(View.VISIBLE);
		fragmentGp2.setVisibility(View.GONE);
		fragmentGp3.setVisibility(View.GONE);
		if (getSupportFragmentManager().findFragmentById(
				R.id.fragmentgp1) == null) {
			searchConditionActivity = SearchConditionActivity
					.newInstance();
			searchConditionActivity.getArguments().putString("scene", getIntent().getStringExtra("scene"));
			setFragment(R.id.fragmentgp1,
					searchConditionActivity);
		} else {
			searchConditionActivity = (SearchConditionActivity) getSupportFragmentManager()
					.findFragmentById(R.id.fragmentgp1);
			showFragment(searchConditionActivity);
		}
		// Leaving the promotion tab reloads its page at PROMOTION_URL, but only if that page has
		// been created.
		if (webFragment != null) {
			webFragment.loadUrlWithOption(ActivityUrls.PROMOTION_URL, true);
		}
		hideFragment(webFragment);
		hideFragment(userCenterActivity);
		// Leaving the user centre drops whatever action it was holding.
		if (userCenterActivity != null)
			userCenterActivity.pendingAction = "";
		ActionLogger.onEvent("selecthotel");
	}

	/**
	 * Also reveals the toolbar and marks the "activity" pull data read, which is the same key
	 * refreshTabBadges checks for the promotion badge.
	 */
	private void selectPromotionTab() {
		searchRadio.setChecked(false);
		promotionRadio.setChecked(true);
		userCenterRadio.setChecked(false);
		fragmentGp1.setVisibility(View.GONE);
		fragmentGp2.setVisibility(View.VISIBLE);
		fragmentGp3.setVisibility(View.GONE);
		Fragment fragment = getSupportFragmentManager()
				.findFragmentById(R.id.fragmentgp2);
		if (fragment == null) {
			webFragment = WebViewFragment
					.newPageInstance(ActivityUrls.PROMOTION_URL,
							"");
			setFragment(R.id.fragmentgp2, webFragment);
		} else {
			webFragment = (WebViewFragment) fragment;
			showFragment(webFragment);
		}
		hideFragment(searchConditionActivity);
		hideFragment(userCenterActivity);
		if (userCenterActivity != null) {
			userCenterActivity.pendingAction = "";
		}
		showToolbar();
		PullDataManager.getInstance().markRead("activity");
	}

	/**
	 * Unlike the other two tabs, this one neither clears the user centre's pendingAction nor logs
	 * an event.
	 */
	final void selectUserCenterTab() {
		searchRadio.setChecked(false);
		promotionRadio.setChecked(false);
		userCenterRadio.setChecked(true);
		fragmentGp1.setVisibility(View.GONE);
		fragmentGp2.setVisibility(View.GONE);
		fragmentGp3.setVisibility(View.VISIBLE);
		if (getSupportFragmentManager().findFragmentById(R.id.fragmentgp3) == null) {
			setFragment(R.id.fragmentgp3, userCenterActivity = new UserCenterActivity());
		}
		else {
			userCenterActivity = (UserCenterActivity) getSupportFragmentManager().findFragmentById(R.id.fragmentgp3);
			showFragment(userCenterActivity);
		}
		if (webFragment != null) {
			webFragment.loadUrlWithOption(ActivityUrls.PROMOTION_URL, true);
		}
		hideFragment(searchConditionActivity);
		hideFragment(webFragment);
	}

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (webFragment != null && webFragment.isVisible()) {
						// If the visible promotion page consumes the key, nothing else happens.
						if(webFragment.handleBackKey(keyCode, event)) {
							return true;
						}
					}
					// Example: a toast shown at t=10000 ms and a press at t=11500 gives 1500 <
					// 2000, so the activity finishes. A press at t=12500 gives 2500, so the toast
					// shows again and the timestamp restarts.
					if (System.currentTimeMillis() - lastBackPressTime < 2000) {
						finish();
					} else {
						lastBackPressTime = System.currentTimeMillis();
						ToastUtil.makeText(
								this,
								"再按一次退出程序", ToastUtil.DEFAULT_DURATION).show();
					}
					// Back is consumed in both branches, so the default back handling never runs
					// here.
					return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(com.selvavik.hotel.task.CardUpdateEvent event) {
		refreshTabBadges();
	}

	/**
	 * Sets a 3 dp dot badge with empty text on the user centre tab when a user centre tip exists,
	 * and on the promotion tab when the "activity" pull model has a count above zero. In every
	 * other case the badge is removed.
	 */
	private void refreshTabBadges() {
		String card = com.selvavik.hotel.task.PullDataManager.getInstance().getUserCenterTip();
		if(!TextUtils.isEmpty(card)) {
			userCenterRadio.setBadge(com.selvavik.hotel.widget.badge.BadgeDrawable.create(userCenterRadio, "", DisplayUtils.dip2px(this, 3)));
		}
		else {
			userCenterRadio.setBadge(null);
		}
		PullModel pm = com.selvavik.hotel.task.PullDataManager.getInstance().getPullModel("activity");
		if(pm != null && pm.getCount() > 0) {
			promotionRadio.setBadge(com.selvavik.hotel.widget.badge.BadgeDrawable.create(promotionRadio, "", DisplayUtils.dip2px(this, 3)));
		}
		else {
			promotionRadio.setBadge(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed on every resume so badges reflect pull data that changed while this activity
		// was in the background.
		refreshTabBadges();
	}
}

/*
 * Shows the signed-in user's header and a list of wallet entries loaded by WalletLoadTask. The
 * activity subscribes to EventBus so that login changes reload the list and card updates refresh
 * one badge. loadData shows the loading state and hides the content. The static showWallet reveals
 * the content again only when the loaded wallet has entries, and reload starts a fresh load. Each
 * entry view carries its ItemModel as a tag. onClick uses the tag to choose a screen by type, and
 * updateCardCount uses it to find the card entry's view.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.event.LoginStateEvent;
import com.selvavik.hotel.model.ItemModel;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserWallet;
import com.selvavik.hotel.task.CardUpdateEvent;
import com.selvavik.hotel.task.PullDataManager;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.InnTextItem;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class UserWalletActivity extends InnActivity implements View.OnClickListener {
	@ViewInject(R.id.titlebar)
	TitleBar titleBar;
	@ViewInject(R.id.mNetBaseContainer)
	NetBaseContainer netContainer;
	@ViewInject(R.id.content_view)
	View contentView;
	@ViewInject(R.id.head_icon)
	RemoteImageView headIcon;
	@ViewInject(R.id.name_tv)
	TextView nameText;
	@ViewInject(R.id.itemviewgroup)
	ViewGroup itemGroup;
	/**
	 * This stays null until a load result is assigned. While it is null, showWallet and
	 * updateCardCount leave the screen unchanged.
	 */
	UserWallet wallet;

	/**
	 * If the wallet is null or its list is empty, nothing changes, so the loading state from
	 * loadData stays on screen.
	 */
	static void showWallet(UserWalletActivity activity) {
		if (activity.wallet != null
				&& ListUtils.size(activity.wallet.walletList) > 0) {
			activity.netContainer.hideStatus(false);
			activity.contentView.setVisibility(View.VISIBLE);
			int count = ListUtils.size(activity.wallet.walletList);
			if (count > 0) {
				// The group is cleared before rebuilding, so repeated loads do not duplicate
				// entries.
				activity.itemGroup.removeAllViews();
				activity.itemGroup.setVisibility(View.VISIBLE);
				for (int i = 0; i < count; i++) {
					ItemModel model = activity.wallet.walletList.get(i);
					// Entries that fail isTypeSuitable get no view, no tag and no separator.
					if (model.isTypeSuitable()) {
						InnTextItem item = new InnTextItem(activity);
						item.setTitle(model.name);
						item.setOnClickListener(activity);
						item.setIcon(model.icon);
						if (model.note != null) {
							item.setNoteText(model.note.name);
							try {
								// Color.parseColor throws on an unknown or null color string such
								// as "reddish". The catch keeps the item's own note color in that
								// case.
								item.setNoteColor(Color.parseColor(model.note.color));
							} catch (Exception e) {
								// an invalid color keeps the default note color
							}
						}
						// This tag is what onClick reads back and what findViewWithTag matches in
						// updateCardCount.
						item.setTag(model);
						activity.itemGroup.addView(item, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						// separator between items, none after the last one
						if (i != count - 1) {
							View line = LayoutInflater.from(activity).inflate(
									R.layout.sepline_view, activity.itemGroup, false);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// The separator is inset by 53dp converted to pixels for the current
							// screen density, and still spans the rest of the width.
							params.leftMargin = DisplayUtils.dip2px(activity, 53.0F);
							activity.itemGroup.addView(line, params);
						}
					}
				}
			} else {
				activity.itemGroup.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Always reloads with init set to true.
	 */
	static void reload(UserWalletActivity activity) {
		activity.loadData(true);
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userwallet_actiivty);
		titleBar.applyDefaultStyle();
		titleBar.setListener(new TitleBarListener(this));
		headIcon.reset();
		User user = UserPrefs.loadUser();
		// Among logged-in users, a non-empty name wins over the phone, which is shown masked. A
		// user with neither gets the profile-completion prompt.
		if (Constants.isLoggedIn()) {
			if (TextUtils.isEmpty(user.getName())
					&& TextUtils.isEmpty(user.getPhone())) {
				nameText.setVisibility(View.VISIBLE);
				nameText.setText("完善资料");
			} else if (!TextUtils.isEmpty(user.getName())) {
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(user.getName());
			} else if (!TextUtils.isEmpty(user.getPhone())) {
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(ListUtils.maskPhone(user.getPhone()));
			} else {
				nameText.setVisibility(View.GONE);
			}
			headIcon.setImageResource(R.drawable.usercenter_head);
		} else {
			nameText.setVisibility(View.VISIBLE);
			nameText.setText("登录");
			headIcon.setImageResource(R.drawable.usercenter_head);
		}
		// The activity registers before the first load. EventBus calls the onEventMainThread
		// methods on the main thread, so they can touch views directly.
		EventBus.getDefault().register(this);
		loadData(true);
	}

	/**
	 * Any change in login state triggers a full reload, with init set to false.
	 */
	public void onEventMainThread(LoginStateEvent event) {
		loadData(false);
	}

	public void onEventMainThread(CardUpdateEvent event) {
		updateCardCount();

	}

	/**
	 * Finds the card entry and sets its badge from the "sharecard" pull model's count. For
	 * example, a count of 3 shows "3", while a count of 0 or a missing model shows an empty badge.
	 * Nothing happens if there is no card entry or its view is not in the group.
	 */
	final void updateCardCount() {
		if (wallet != null && wallet.walletList != null) {
			ItemModel cItem = ListUtils.find(wallet.walletList,
					new CardItemPredicate(this), "card");

			if (cItem != null) {
				PullModel model = PullDataManager.getInstance().getPullModel(
						"sharecard");
				InnTextItem item = (InnTextItem) itemGroup.findViewWithTag(cItem);
				if (item != null) {
					if (model != null && model.getCount() > 0) {
						item.setBadge(String.valueOf(model.getCount()));
					} else {
						item.setBadge("");
					}
				}
			}
		}
	}

	/**
	 * Every call starts a new task, and the callback is told whether this is the initial load. The
	 * content stays hidden until the result shows it.
	 */
	private void loadData(boolean init) {
		WalletLoadTask task = new WalletLoadTask(this);
		task.setCallback(new WalletLoadCallback(this, init));
		TaskManager.execute(task);
		netContainer.showLoading();
		contentView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only views with an ItemModel tag act. Types other than "wallet", "card" and "url" are
		// ignored.
		ItemModel item = (ItemModel) v.getTag();
		if (item != null) {
			if (TextUtils.equals(item.type, "wallet")) {
				UserBalanceActivity.start(this);
			} else if (TextUtils.equals(item.type, "card")) {
				WebViewActivity.openUrl(this, item.url);
				// Opening the card page also marks "sharecard" as read, which the pull data uses
				// for the badge count.
				PullDataManager.getInstance().markRead("sharecard");
			} else if (TextUtils.equals(item.type, "url")) {
				WebViewActivity.openUrl(this, item.url);
			}
		}
	}
	
	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}
	
	/**
	 * The transition is applied right after the start request so it covers the new screen.
	 */
	public static void start(Context ctx) {
		ctx.startActivity(new Intent(ctx, UserWalletActivity.class));
		ActivityTransitions.applyTransition(ctx);
	}
}

package com.selvavik.hotel.view;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.SessionStore;
import com.selvavik.hotel.webhacker.WebActionCallback;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.Map;

/**
 * The member's details read from the brand's website are sent to the server (/mmb/v1/binding
 * updates the bound card) and the answered card is shown. Unless silent, a failure is toasted.
 */
final class UserInfoResultListener implements WebActionCallback, TaskCallback {
	final MemberCardDetailActivity activity;
	final boolean silent;

	UserInfoResultListener(MemberCardDetailActivity activity, boolean silent) {
		this.activity = activity;
		this.silent = silent;
	}

	@Override
	public void onResponse(final Map<String, Object> result, BaseTask task, int status, String message) {
		if (status != 1) {
			activity.pullRefreshScrollView.onRefreshComplete(false);
			if (!silent) {
				ToastUtil.show(activity, message);
			}
			return;
		}
		final String brandType = activity.card.getBrandType();
		final String username = SessionStore.get(activity, BrandHelper.getBrandId(brandType)).getValue("username");
		BaseTask syncTask = new BaseTask(activity, false) {
			@Override
			protected Object doInBackground() throws Exception {
				return ApiRequests.bindCard(brandType, username,
						username,
						ListUtils.getString(result, "session.userrank"),
						ListUtils.getString(result, "session.mobile"),
						ListUtils.getString(result, "session.userpoint"),
						ListUtils.getString(result, "session.name"),
						ListUtils.getString(result, "session.idcard"),
						ListUtils.getString(result, "session.email"));
			}
		};
		syncTask.setCallback(this);
		TaskManager.execute(syncTask);
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		HotelCard card = (HotelCard) result;
		activity.pullRefreshScrollView.onRefreshComplete(card != null && card.getStat() == 1);
		if (card != null && card.getStat() == 1) {
			activity.card = card;
			activity.showCardInfo();
			activity.refreshNotices();
		} else if (!silent) {
			ToastUtil.show(activity, card != null ? card.getMsg() : e == null ? null : e.getMessage());
		}
	}
}

package com.selvavik.hotel.view;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.webhacker.WebActionCallback;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.Map;

/**
 * The member's details read from the brand's website are sent to the server (/mmb/v1/binding
 * updates the bound card); the card is then loaded again (/mmb/v1/mycard), as the binding answer
 * carries no corporate list or share. Unless silent, a failure is toasted.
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
		BindResultListener.bind(activity, false, activity.card.getBrandType(), result, this);
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		HotelCard card = (HotelCard) result;
		activity.pullRefreshScrollView.onRefreshComplete(card != null && card.getStat() == 1);
		if (card != null && card.getStat() == 1) {
			activity.loadCard(false, false);
		} else if (!silent) {
			ToastUtil.show(activity, card != null ? card.getMsg() : e == null ? null : e.getMessage());
		}
	}
}

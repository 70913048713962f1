/*
 * Serves as both the callback and the retry click handler for MemberCardDetailActivity's card
 * load. On stat 1 it stores the card on the activity and redraws its info and notices. On failure
 * it picks the server message, or the network error text when there is no result.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * Shows the loaded card. On a first load (showLoading) a failure shows the error page with a
 * retry, otherwise a toast. A newly bound card then offers to share it.
 */
final class CardDetailTaskListener implements TaskCallback, View.OnClickListener {
	final MemberCardDetailActivity activity;
	final boolean showLoading;
	final boolean cache;

	CardDetailTaskListener(MemberCardDetailActivity activity, boolean showLoading, boolean cache) {
		this.activity = activity;
		this.showLoading = showLoading;
		this.cache = cache;
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		// The refresh is marked successful whenever any result arrived, even one whose stat is a
		// failure.
		activity.pullRefreshScrollView.onRefreshComplete(result != null);
		HotelCard card = (HotelCard) result;
		if (card != null && card.getStat() == 1) {
			activity.card = card;
			activity.showCardInfo();
			activity.refreshNotices();
			// newBind is cleared before the dialog opens, so a later refresh does not offer
			// sharing again.
			if (activity.newBind) {
				activity.newBind = false;
				activity.showShareDialog();
			}
			return;
		}
		// The message comes from the server when a card object came back. Otherwise
		// HttpErrorHandler derives it from the exception.
		String msg = card != null ? card.getMsg() : HttpErrorHandler.getErrorMessage(activity, e);
		if (showLoading) {
			activity.cardNetContainer.showError(msg, this);
		} else {
			ToastUtil.show(activity, msg);
		}
	}

	@Override
	public void onClick(View v) {
		activity.cardNetContainer.showLoading();
		CardDetailTask task = new CardDetailTask(activity, activity.brandType);
		task.setShowProgress(false);
		// The retry listener always passes showLoading true, so further failures land on the error
		// page that is already showing. The cache flag is carried over unchanged.
		task.setCallback(new CardDetailTaskListener(activity, true, cache));
		TaskManager.execute(task);
	}
}

/*
 * Serves as both the callback and the error-page retry for MemberCardActivity's card-list request.
 * On success it stores the result and copies the bound and bindable fast and high lists onto the
 * activity. It then reveals the content and either selects a tab or redraws the current one.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.dayshotel.android.R;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/**
 * Splits the loaded cards into the screen's lists and shows the fast tab; with no bound card at
 * all the bind panel opens at once. A failure shows the error page with a retry.
 */
final class CardListCallback implements TaskCallback, View.OnClickListener {
	final MemberCardActivity activity;

	CardListCallback(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		CardListResult r = (CardListResult) result;
		if (r == null || r.getStat() != 1) {
			activity.netContainer.showError(r != null ? r.getMsg() : HttpErrorHandler.getErrorMessage(activity, e), this);
			return;
		}
		activity.cardListResult = r;
		// A missing binding or canbinding block leaves the matching lists null. The bind-panel
		// check below treats null like empty.
		activity.fastCards = r.binding != null ? r.binding.fast : null;
		activity.highCards = r.binding != null ? r.binding.high : null;
		activity.fastBindableCards = r.canbinding != null ? r.canbinding.fast : null;
		activity.highBindableCards = r.canbinding != null ? r.canbinding.high : null;
		// Binding is enabled only when the server sent a canbinding block at all, even an empty
		// one.
		activity.bindingEnabled = r.canbinding != null;
		activity.netContainer.hideStatus(false);
		activity.contentView.setVisibility(View.VISIBLE);
		// tabType -1 means no tab has been picked yet, so the fast button is checked. Otherwise
		// the current tab is redrawn with the new lists.
		if (activity.tabType == -1) {
			activity.switchGroup.check(R.id.fast_rb);
		} else {
			activity.refreshCardList();
		}
		// The bind panel opens in mode 1, or whenever both the fast and high bound lists are null
		// or empty.
		if (activity.mode == 1 || (activity.fastCards == null || activity.fastCards.isEmpty())
				&& (activity.highCards == null || activity.highCards.isEmpty())) {
			MemberCardActivity.showCardToBind(activity, false);
		}
	}

	@Override
	public void onClick(View v) {
		activity.netContainer.showLoading();
		// A retry shows the loading state first. loadCards then reports back to a callback that
		// reuses this same error handling.
		activity.loadCards();
	}
}

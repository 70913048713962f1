package com.selvavik.hotel.view;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.OnRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

/** Pulling the card detail syncs the card with the brand's website. */
final class PullRefreshListener implements OnRefreshListener<ScrollView> {
	final MemberCardDetailActivity activity;

	PullRefreshListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.syncUserInfo(true);
	}
}

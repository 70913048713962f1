package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.widget.PullToRefreshListView;

/** Pulled down: the comments load again from the first page. */
final class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final CommentActivity activity;

	RefreshListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		((PageLoader) activity.handler).startReload();
		activity.page = 0;
		activity.loadType = 1;
		activity.loadInitialData();
	}
}

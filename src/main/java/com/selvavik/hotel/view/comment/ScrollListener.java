package com.selvavik.hotel.view.comment;

import android.widget.AbsListView;

/** At the end of the list, loads the next page when the last one was full. */
final class ScrollListener implements AbsListView.OnScrollListener {
	final CommentActivity activity;

	ScrollListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& ((PageLoader) activity.handler).startNextPage()) {
			activity.page++;
			activity.loadType = 3;
			activity.loadInitialData();
		}
	}
}

package com.selvavik.hotel.widget.PullToRefresh;

import android.view.View;

/**
 * Called when the user pulled the view down far enough to refresh it.
 */
public interface OnRefreshListener<T extends View> {
	void onRefresh(PullToRefreshBase<T> refreshView);
}

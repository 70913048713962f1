/*
 * Retry click after a failed result load: it starts the reload through the callback's activity,
 * then shows the loading layout and hides the error layout.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** 重试监听器 */
final class ResultRetryListener implements View.OnClickListener {
	final ResultLoadCallback holder;

	ResultRetryListener(ResultLoadCallback holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.activity.reload();
		holder.activity.loadingLayout.setVisibility(View.VISIBLE);
		holder.activity.errorLayout.setVisibility(View.GONE);
	}
}

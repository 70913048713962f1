/*
 * Starts the Adwords_Siz data load again when the retry action in its error view is clicked.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** 错误提示中的重试事件 */
final class AdwordsRetryClickListener implements View.OnClickListener {
	final Adwords_Siz activity;

	AdwordsRetryClickListener(Adwords_Siz aSiz) {
		activity = aSiz;
	}

	@Override
	public void onClick(View v) {
		activity.loadInitialData();
	}
}

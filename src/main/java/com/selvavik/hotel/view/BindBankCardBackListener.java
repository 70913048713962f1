/*
 * Leaves the bank card binding screen through the activity's goBack when the back button is
 * clicked.
 */
package com.selvavik.hotel.view;

import android.view.View;

/** 返回按钮事件 */
final class BindBankCardBackListener implements View.OnClickListener {
	final BindBankCardActivity activity;

	BindBankCardBackListener(
			BindBankCardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}

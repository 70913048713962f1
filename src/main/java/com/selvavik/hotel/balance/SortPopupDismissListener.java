package com.selvavik.hotel.balance;

import android.widget.PopupWindow;

/** Closing the filter popup puts the title bar button back in its closed state. */
final class SortPopupDismissListener implements PopupWindow.OnDismissListener {
	final AccountDetailsActivity activity;

	SortPopupDismissListener(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss() {
		activity.setTitleBarButton(2);
	}
}

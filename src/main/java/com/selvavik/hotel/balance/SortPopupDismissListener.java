package com.selvavik.hotel.balance;

import android.widget.PopupWindow;

import com.selvavik.hotel.widget.TitleBar;

/** Closing the filter popup puts the title bar button back in its closed state. */
final class SortPopupDismissListener implements PopupWindow.OnDismissListener {
	final AccountDetailsActivity activity;

	SortPopupDismissListener(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss() {
		activity.setTitleBarButton(TitleBar.BUTTON_DOWN);
	}
}

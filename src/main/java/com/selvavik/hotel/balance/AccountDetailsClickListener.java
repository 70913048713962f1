/*
 * Opens the filter pop-up when the title is tapped and switches the title bar to BUTTON_UP.
 */
package com.selvavik.hotel.balance;

import android.view.View;
import android.view.View.OnClickListener;

import com.selvavik.hotel.widget.TitleBar;

final class AccountDetailsClickListener implements OnClickListener {
	
	final AccountDetailsActivity activity;

	AccountDetailsClickListener(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showSortPopup();
		activity.setTitleBarButton(TitleBar.BUTTON_UP);
	}
}

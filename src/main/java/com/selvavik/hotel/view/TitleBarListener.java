package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.widget.TitleBar;

/** Title bar of the card and wallet screens: its left item goes back. */
final class TitleBarListener implements TitleBar.OnTitleBarClickListener {
	final InnActivity activity;

	TitleBarListener(InnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.goBack();
	}

	@Override
	public void onTitleClick(View v) {
	}

	@Override
	public void onRightClick(View v) {
	}
}

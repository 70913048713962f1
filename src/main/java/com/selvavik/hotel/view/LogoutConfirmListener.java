/*
 * Dialog button handler that dismisses the question first and then starts the logout through
 * UserInfoActivity.logout.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Confirms the logout. */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	LogoutConfirmListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserInfoActivity.logout(activity);
	}
}

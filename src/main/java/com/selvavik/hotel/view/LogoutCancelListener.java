/*
 * Dialog button handler that only dismisses the logout question and leaves the session as it is.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Keeps the user logged in. */
final class LogoutCancelListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	LogoutCancelListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

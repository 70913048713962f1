/*
 * Cancel button of the unbind prompt: it only dismisses the dialog, so no unbind is started.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Keeps the card bound. */
final class UnbindCancelListener implements DialogInterface.OnClickListener {
	final MemberCardDetailActivity activity;

	UnbindCancelListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

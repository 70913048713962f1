/*
 * Confirm button of the unbind prompt: it dismisses the dialog first, then asks the activity to
 * unbind through unbindCard.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Confirms unbinding the card. */
final class UnbindConfirmListener implements DialogInterface.OnClickListener {
	final MemberCardDetailActivity activity;

	UnbindConfirmListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.unbindCard();
	}
}

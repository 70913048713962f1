/*
 * Accept button of the share prompt: it dismisses the dialog first, then calls the activity's
 * shareCard.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Shares the newly bound card to WeChat. */
final class ShareAcceptListener implements DialogInterface.OnClickListener {
	final MemberCardDetailActivity activity;

	ShareAcceptListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.shareCard();
	}
}

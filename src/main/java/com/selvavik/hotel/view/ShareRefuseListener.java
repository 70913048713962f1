/*
 * Refuse button of the share prompt: it only dismisses the dialog, so nothing is shared and the
 * activity is left untouched.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

/** Declines sharing the card. */
final class ShareRefuseListener implements DialogInterface.OnClickListener {
	final MemberCardDetailActivity activity;

	ShareRefuseListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

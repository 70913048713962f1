/*
 * Cancel choice in the photo dialog: it only dismisses the dialog, opening neither the camera nor
 * the album.
 */
package com.selvavik.hotel.view.comment;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final CommentActivity activity;
	final Dialog dialog;

	CancelClickListener(CommentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

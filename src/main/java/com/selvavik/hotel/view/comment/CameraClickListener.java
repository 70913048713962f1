/*
 * Camera choice in the photo dialog: it closes the dialog first, then asks CommentActivity to open
 * the camera.
 */
package com.selvavik.hotel.view.comment;

import android.app.Dialog;
import android.view.View;

final class CameraClickListener implements View.OnClickListener {
	final CommentActivity activity;
	final Dialog dialog;

	CameraClickListener(CommentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.openCamera();
	}
}

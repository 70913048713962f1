/*
 * Click handler that opens the activity's photo-pick dialog, passing the activity itself as the
 * argument.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class PublishClickListener implements View.OnClickListener {
	final CommentActivity activity;

	PublishClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoPickDialog(activity);
	}
}

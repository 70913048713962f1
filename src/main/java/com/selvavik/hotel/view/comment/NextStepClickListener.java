package com.selvavik.hotel.view.comment;

import android.view.View;

/** The photo is fine: go on to tag it. */
final class NextStepClickListener implements View.OnClickListener {
	final CommentPicEditActivity activity;

	NextStepClickListener(CommentPicEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommentPicTagEditActivity.start(activity, activity.picPath);
	}
}

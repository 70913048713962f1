/*
 * Sends each click on the view it is attached to into submitTags of the tag editing activity it
 * was given.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class TagNextClickListener implements View.OnClickListener {
	final CommentPicTagEditActivity activity;

	TagNextClickListener(CommentPicTagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitTags();
	}
}

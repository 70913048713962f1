/*
 * Submit button of the comment screen; each tap calls the activity's commitComment.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class CommitClickListener implements View.OnClickListener {
	final CommentCommitActivity activity;

	CommitClickListener(CommentCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commitComment();
	}
}

/*
 * Counterpart of LikeCheckedListener: checking spit clears like, while unchecking touches nothing,
 * so both boxes can end up unchecked.
 */
package com.selvavik.hotel.view.comment;

import android.widget.CompoundButton;

/** Checking spit clears like. */
final class SpitCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CommentCommitActivity activity;

	SpitCheckedListener(CommentCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.likeCheck.setChecked(false);
		}
	}
}

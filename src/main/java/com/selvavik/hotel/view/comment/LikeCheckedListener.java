package com.selvavik.hotel.view.comment;

import android.widget.CompoundButton;

/** Like and spit exclude each other: checking like clears spit. */
final class LikeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CommentCommitActivity activity;

	LikeCheckedListener(CommentCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			activity.spitCheck.setChecked(false);
		}
	}
}

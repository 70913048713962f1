/*
 * Show enters with activity_right_show while the old activity holds still; finish holds the
 * revealed activity still and exits with activity_left_dismiss, both via
 * ActivityTransitions.overrideTransition.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;

import com.dayshotel.android.R;

/**
 * Activity从右到左的切换方式
 */
public class Right2LeftAnimate extends AnimateCommand {
	@Override
	public void show(Activity activity) {
		ActivityTransitions.overrideTransition(activity, R.anim.activity_right_show, R.anim.activity_nochange);
	}

	@Override
	public void finish(Activity activity) {
		ActivityTransitions.overrideTransition(activity, R.anim.activity_nochange, R.anim.activity_left_dismiss);
	}
}

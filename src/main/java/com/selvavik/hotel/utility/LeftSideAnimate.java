/*
 * Show enters with activity_left_show over a still activity; finish leaves the revealed activity
 * still and exits with activity_right_dismiss, both through ActivityTransitions.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;

import com.dayshotel.android.R;

public class LeftSideAnimate extends AnimateCommand {
	@Override
	public void show(Activity activity) {
		ActivityTransitions.overrideTransition(activity,R.anim.activity_left_show, R.anim.activity_nochange);
	}

	@Override
	public void finish(Activity activity) {
		ActivityTransitions.overrideTransition(activity, R.anim.activity_nochange, R.anim.activity_right_dismiss);
	}
}

package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;

import com.dayshotel.android.R;

/**
 * Activity change animations.
 */
public final class ActivityTransitions {

	private ActivityTransitions() {
	}

	/**
	 * The app's standard change, called right after startActivity or finish: a finishing activity
	 * leaves as Right2LeftAnimate.finish, otherwise the new one comes in as Right2LeftAnimate.show. Nothing for a
	 * context that is not an Activity.
	 */
	public static void applyTransition(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			overrideTransition(activity, R.anim.activity_nochange, R.anim.activity_left_dismiss);
		} else {
			overrideTransition(activity, R.anim.activity_right_show, R.anim.activity_nochange);
		}
	}

	public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
		if (activity != null) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}
}

package com.selvavik.hotel.utility;

import android.app.Activity;

import com.dayshotel.android.R;

/**
 * 参考 {@link Right2LeftAnimate}
 * 
 */
public class TopActivityAnimate extends AnimateCommand {

	/**
	 * Changing this id makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5833976562215947022L;

	/**
	 * Show 时，新的 Activity 从底部显示
	 */
	@Override
	public void show(Activity activity) {
		// The activity underneath stays still in both transitions; only this activity moves.
		ActivityTransitions.overrideTransition(activity, R.anim.activity_bottom2top, R.anim.activity_nochange);
	}

	/**
	 * Finish 时，Activity 消失至底部
	 */
	@Override
	public void finish(Activity activity) {
		ActivityTransitions.overrideTransition(activity, R.anim.activity_nochange, R.anim.activity_top2bottom);
	}
}

package com.selvavik.hotel.view;

import android.view.View;
import android.view.animation.Animation;

/** Once the bind panel has slid out, it is hidden and the card list shows the new state. */
final class CardToBindHideListener implements Animation.AnimationListener {
	final MemberCardActivity activity;

	CardToBindHideListener(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.cardToBindContainer.setVisibility(View.GONE);
		activity.refreshCardList();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

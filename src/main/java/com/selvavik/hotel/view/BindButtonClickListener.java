package com.selvavik.hotel.view;

import android.view.View;

/** "绑定会员卡" opens the panel of brands that can be bound. */
final class BindButtonClickListener implements View.OnClickListener {
	final MemberCardActivity activity;

	BindButtonClickListener(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cardListResult != null) {
			MemberCardActivity.showCardToBind(activity, true);
		}
	}
}

package com.selvavik.hotel.view;

import android.widget.RadioGroup;

import com.dayshotel.android.R;

/** The fast / high switch: tabType 0 for fast hotels, 1 for high-end ones. */
final class CardTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MemberCardActivity activity;

	CardTypeCheckedListener(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.tabType = checkedId == R.id.fast_rb ? 0 : 1;
		activity.refreshCardList();
	}
}

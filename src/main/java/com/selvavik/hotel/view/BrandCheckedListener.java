/*
 * Turns the radio selection into the fragment's showMode, 0 for the fast button and 1 for any
 * other id, then redraws the list.
 */
package com.selvavik.hotel.view;

import android.widget.RadioGroup;

import com.dayshotel.android.R;

/** The fast / high switch of the bind panel. */
final class BrandCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MemberCardToBindActivity fragment;

	BrandCheckedListener(MemberCardToBindActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.showMode = checkedId == R.id.fast_rb ? 0 : 1;
		fragment.refreshList();
	}
}

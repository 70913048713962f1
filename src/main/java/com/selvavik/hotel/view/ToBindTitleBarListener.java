/*
 * Back item of the bind panel: it calls onCardBindResult with a null card and the fragment's
 * hasBound flag. The cast requires the fragment to sit in a MemberCardActivity, and title and
 * right clicks are ignored.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.widget.TitleBar;

/** The bind panel's back button closes the panel. */
final class ToBindTitleBarListener implements TitleBar.OnTitleBarClickListener {
	final MemberCardToBindActivity fragment;

	ToBindTitleBarListener(MemberCardToBindActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick(View v) {
		((MemberCardActivity) fragment.getActivity()).onCardBindResult(null, fragment.hasBound);
	}

	@Override
	public void onTitleClick(View v) {
	}

	@Override
	public void onRightClick(View v) {
	}
}

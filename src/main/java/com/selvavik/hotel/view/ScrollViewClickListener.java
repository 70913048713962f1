/*
 * Click listener for the room popup's scroll area that dismisses the dialog on any tap.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ScrollViewClickListener implements View.OnClickListener {
	final RoomPopupDialog dialog;

	ScrollViewClickListener(RoomPopupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}

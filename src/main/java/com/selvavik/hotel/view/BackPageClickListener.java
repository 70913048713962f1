/*
 * Click listener, set on the room popup's back-page view, that dismisses that dialog.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class BackPageClickListener implements View.OnClickListener {
	final RoomPopupDialog dialog;

	BackPageClickListener(RoomPopupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}

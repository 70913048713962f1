/*
 * Passes every click to its PhotoItemLayout's onClick, together with the clicked view.
 */
package com.selvavik.hotel.app.photo.view;

import android.view.View;

final class PhotoItemClickListener implements View.OnClickListener {
	final PhotoItemLayout layout;

	PhotoItemClickListener(PhotoItemLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.onClick(v);
	}
}

/*
 * Clears the mask over the Adwords_Siz base content whenever the popup window this listener is set
 * on is dismissed.
 */
package com.selvavik.hotel.view;

import android.widget.PopupWindow;

/** 弹窗消失事件 */
final class AdwordsDismissListener implements PopupWindow.OnDismissListener {
	final Adwords_Siz activity;

	AdwordsDismissListener(Adwords_Siz adwords_Siz) {
		activity = adwords_Siz;
	}

	@Override
	public void onDismiss() {
		activity.baseContent.setMaskVisible(false);
	}
}

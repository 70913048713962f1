package com.selvavik.hotel.widget;

import android.content.Context;

/**
 * A message with buttons; see ConfirmDialog.
 */
public class MessageDialog extends ConfirmDialog {

	public MessageDialog(Context context) {
		super(context);
	}
}

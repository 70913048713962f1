package com.selvavik.hotel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The share channel picker: one row per channel and a cancel button.
 */
public class ShareDialog {

	private final Context context;
	private CharSequence[] items;
	private DialogInterface.OnClickListener listener;
	private AlertDialog dialog;

	public ShareDialog(Context context) {
		this.context = context;
	}

	/** The channels; a click calls the listener with the channel's index. */
	public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	public void show() {
		dialog = new AlertDialog.Builder(context).setTitle("分享到").setItems(items, listener)
				.setNegativeButton("取消", null).create();
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

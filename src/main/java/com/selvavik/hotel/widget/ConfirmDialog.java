/*
 * Gathers a title, a message or a list of items, and up to two buttons through the setters, then
 * show() builds and displays an AlertDialog from whatever is set at that moment. The created
 * dialog is kept so that isShowing and dismiss act on the one shown most recently. Setters called
 * afterwards only affect the next show().
 */
package com.selvavik.hotel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with up to two buttons, or a list of choices, shown as an AlertDialog. The button
 * and item listeners dismiss the dialog themselves.
 */
public class ConfirmDialog {

	private final Context context;
	private CharSequence title;
	private CharSequence message;
	private CharSequence[] items;
	private DialogInterface.OnClickListener itemListener;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private CharSequence negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private AlertDialog dialog;

	public ConfirmDialog(Context context) {
		this.context = context;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/** Choices; a click calls the listener with the choice's index. */
	public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		this.items = items;
		this.itemListener = listener;
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
	}

	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		// A list of items takes the message's place: when both are set, the message is not shown.
		if (items != null) {
			builder.setItems(items, itemListener);
		} else if (message != null) {
			builder.setMessage(message);
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		// A plain message with no buttons still gets an OK button with no listener of its own.
		if (positiveText == null && negativeText == null && items == null) {
			builder.setPositiveButton(android.R.string.ok, null);
		}
		// This replaces the reference kept from any earlier show().
		dialog = builder.create();
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

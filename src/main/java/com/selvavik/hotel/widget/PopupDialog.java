/*
 * A title-less dialog with a spinner and a message beside it, laid out in code. setMessage and
 * getMessage act on that one text view.
 */
package com.selvavik.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * A progress dialog: a spinner with a message.
 */
public class PopupDialog extends Dialog {

	private final TextView messageView;

	public PopupDialog(Context context) {
		super(context);
		// This must come before setContentView, because window features cannot be requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		int pad = DisplayUtils.dip2px(context, 16);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		root.addView(messageView);
		setContentView(root);
		// Only touches outside are ignored. The dialog stays cancelable, so the back key can still
		// close it.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public CharSequence getMessage() {
		return messageView.getText();
	}
}

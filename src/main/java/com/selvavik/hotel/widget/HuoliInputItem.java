/*
 * Builds a labelled form field in code: a horizontal row of label, value and an optional right
 * text, with a divider below it. Callers fill it through the setters and read the typed text with
 * getValue. setEditable(false) turns the value into a display-only field whose taps pass to the
 * enclosing views.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * A form row: a label, its value (editable or not), a text at the right end, and a divider below.
 */
public class HuoliInputItem extends LinearLayout {

	private final TextView labelView;
	private final EditText valueView;
	private final TextView rightView;
	private final View divider;

	public HuoliInputItem(Context context) {
		this(context, null);
	}

	public HuoliInputItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = DisplayUtils.dip2px(context, 12);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad / 2, pad, pad / 2);
		row.setMinimumHeight(DisplayUtils.dip2px(context, 44));

		labelView = new TextView(context);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		labelView.setTextColor(Color.parseColor("#666666"));
		// A minimum label width lines up the values of stacked rows whose labels are shorter.
		labelView.setMinWidth(DisplayUtils.dip2px(context, 80));
		row.addView(labelView);

		valueView = new EditText(context);
		// Removing the EditText background drops its default underline, so the value reads as part
		// of the row.
		valueView.setBackgroundDrawable(null);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		valueView.setSingleLine(true);
		// Width 0 with weight 1 lets the value take all the width that the label and the right
		// text leave.
		row.addView(valueView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		rightView = new TextView(context);
		rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// The right text stays hidden until setRightTextVisibility shows it, so by default it
		// takes no space.
		rightView.setVisibility(GONE);
		row.addView(rightView);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		divider = DisplayUtils.createDivider(context);
		// A 1px line, indented by the row padding on the left only.
		LayoutParams dp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		dp.leftMargin = pad;
		addView(divider, dp);
	}

	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	/** Not editable: the value is plain text and a tap goes to the row's click listener. */
	public void setEditable(boolean editable) {
		valueView.setFocusable(editable);
		valueView.setFocusableInTouchMode(editable);
		valueView.setClickable(editable);
		valueView.setCursorVisible(editable);
		valueView.setLongClickable(editable);
		// When display-only, the value takes the pressed state from its parent, so it highlights
		// together with the row.
		valueView.setDuplicateParentStateEnabled(!editable);
		if (!editable) {
			// setOnClickListener makes a view clickable even with a null listener, so clickable is
			// cleared again right after it; otherwise the value would keep the taps.
			valueView.setOnClickListener(null);
			valueView.setClickable(false);
		}
	}

	public void setValue(CharSequence value) {
		valueView.setText(value);
	}

	public String getValue() {
		return valueView.getText().toString();
	}

	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}

	public void setRightTextColor(int color) {
		rightView.setTextColor(color);
	}

	public void setRightTextVisibility(int visibility) {
		rightView.setVisibility(visibility);
	}

	public void hideDivider() {
		divider.setVisibility(GONE);
	}
}

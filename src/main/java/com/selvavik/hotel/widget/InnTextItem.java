/*
 * Builds a clickable row in code, left to right: a remote icon, a title that takes the spare
 * width, then note, value, badge and arrow. Every view but the title starts hidden. Each text
 * setter shows its view only while its text is non-empty, through the shared show helper, and
 * showArrow shows the arrow with no way here to hide it again.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * A settings-style row: icon, title, note, value, badge and an arrow.
 */
public class InnTextItem extends LinearLayout {

	private final RemoteImageView iconView;
	private final TextView titleView;
	private final TextView noteView;
	private final TextView valueView;
	private final TextView badgeView;
	private final TextView arrowView;

	public InnTextItem(Context context) {
		this(context, null);
	}

	public InnTextItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The row itself is clickable, so it gets the pressed state and any click listener a
		// caller sets on it.
		setClickable(true);
		int pad = DisplayUtils.dip2px(context, 12);
		setPadding(pad, pad, pad, pad);
		setMinimumHeight(DisplayUtils.dip2px(context, 48));

		iconView = new RemoteImageView(context);
		iconView.setVisibility(GONE);
		int icon = DisplayUtils.dip2px(context, 28);
		LayoutParams iconParams = new LayoutParams(icon, icon);
		iconParams.rightMargin = pad;
		addView(iconView, iconParams);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleView.setTextColor(Color.parseColor("#333333"));
		// Width 0 with weight 1 gives the title all spare width and pushes the other views to the
		// right end.
		addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		noteView = small(context, Color.parseColor("#999999"));
		addView(noteView);
		valueView = small(context, Color.parseColor("#666666"));
		addView(valueView);

		badgeView = small(context, Color.WHITE);
		GradientDrawable red = new GradientDrawable();
		red.setColor(Color.RED);
		// The corner radius of 9dp is half the 18dp minimum width, so a short badge is fully
		// rounded.
		red.setCornerRadius(DisplayUtils.dip2px(context, 9));
		badgeView.setBackgroundDrawable(red);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setMinWidth(DisplayUtils.dip2px(context, 18));
		addView(badgeView);

		arrowView = small(context, Color.parseColor("#BBBBBB"));
		arrowView.setText("›");
		arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addView(arrowView);
	}

	/**
	 * Smaller 13sp text with 6dp of left padding keeps it apart from the view before it; it starts
	 * hidden.
	 */
	private static TextView small(Context context, int color) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setTextColor(color);
		tv.setPadding(DisplayUtils.dip2px(context, 6), 0, 0, 0);
		tv.setVisibility(GONE);
		return tv;
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public CharSequence getTitle() {
		return titleView.getText();
	}

	/** Loads the icon from a URL; no icon for an empty URL. */
	public void setIcon(String url) {
		// The URL is handed on even when empty; only the view's visibility depends on it.
		iconView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
		iconView.setImageUrl(url);
	}

	public void setNoteText(String note) {
		show(noteView, note);
	}

	public void setNoteColor(int color) {
		noteView.setTextColor(color);
	}

	public void setValue(String value) {
		show(valueView, value);
	}

	public CharSequence getValue() {
		return valueView.getText();
	}

	/** A red badge with the text; null or "" hides it. */
	public void setBadge(String badge) {
		show(badgeView, badge);
	}

	public CharSequence getBadge() {
		return badgeView.getVisibility() == VISIBLE ? badgeView.getText() : "";
	}

	public void showArrow() {
		arrowView.setVisibility(VISIBLE);
	}

	private static void show(TextView view, String text) {
		view.setText(text);
		// null and "" both hide the view; the text is still set, so the getters read the value
		// given.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}

/*
 * Builds a fixed title bar in code: a back item at the left, a flexible spacer, then the favourite
 * item and the share item at the right. The three items only forward taps to the listeners set on
 * them. The favourite item's look comes from setFavorite, and nothing here flips it on a tap, so a
 * caller's centre listener has to call setFavorite itself.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * The hotel detail title bar: back on the left, the favourite toggle in the centre area (at the
 * right, before share) and share on the right.
 */
public class HotelDetailTitleBar extends LinearLayout {

	private final TextView leftView;
	private final TextView centerView;
	private final TextView rightView;
	private boolean favorite;

	public HotelDetailTitleBar(Context context) {
		this(context, null);
	}

	public HotelDetailTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(DisplayUtils.dip2px(context, 48));
		int pad = DisplayUtils.dip2px(context, 12);
		leftView = item(context, "返回", pad);
		addView(leftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Width 0 with weight 1 takes all spare width and pushes the favourite and share items
		// against the right edge.
		addView(new View(context), new LayoutParams(0, 1, 1f));
		centerView = item(context, "", pad);
		addView(centerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rightView = item(context, "分享", pad);
		addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The favourite item is created empty, so this gives it its initial off text and colour.
		setFavorite(false);
	}

	/**
	 * Builds one bar item with centred 15sp text and horizontal padding only, so its height
	 * follows the bar.
	 */
	private static TextView item(Context context, String text, int pad) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(pad, 0, pad, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return tv;
	}

	public void setLeftClickListener(OnClickListener l) {
		leftView.setOnClickListener(l);
	}

	public void setCenterClickListener(OnClickListener l) {
		centerView.setOnClickListener(l);
	}

	public void setRightClickListener(OnClickListener l) {
		rightView.setOnClickListener(l);
	}

	/** Shows the favourite toggle as on (★ 已收藏) or off (☆ 收藏). */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
		centerView.setText(favorite ? "★ 已收藏" : "☆ 收藏");
		centerView.setTextColor(favorite ? Color.parseColor("#FF9900") : Color.DKGRAY);
	}

	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * Callers get the live view; any text they put on it is replaced by the next setFavorite.
	 */
	public TextView getCenterView() {
		return centerView;
	}
}

package com.selvavik.hotel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * A title bar: a left (back) item, the title in the centre and a right area. Clicks go to the
 * per-item listeners or, when set, to one OnTitleBarClickListener.
 */
public class TitleBar extends LinearLayout {

	/** Receives the clicks of the three parts of the bar. */
	public interface OnTitleBarClickListener {
		void onLeftClick(View v);

		void onTitleClick(View v);

		void onRightClick(View v);
	}

	/** One clickable part of the bar; its setters return the item for chaining. */
	public static final class Item {
		final TextView view;

		Item(TextView view) {
			this.view = view;
		}

		public Item setText(CharSequence text) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
			return this;
		}

		public Item setOnClickListener(OnClickListener listener) {
			view.setOnClickListener(listener);
			return this;
		}

		public Item withVisibility(int visibility) {
			view.setVisibility(visibility);
			return this;
		}

		public Item showShareIcon() {
			view.setText("");
			view.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_share, 0, 0, 0);
			return this;
		}

		public TextView getView() {
			return view;
		}
	}

	public static final int BUTTON_NONE = 0;
	public static final int BUTTON_UP = 1;
	public static final int BUTTON_DOWN = 2;

	private TextView leftView;
	private TextView titleView;
	private LinearLayout rightArea;
	private TextView rightView;
	private Item leftItem;
	private Item rightItem;
	private OnTitleBarClickListener listener;
	private int buttonMode;

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(DisplayUtils.dip2px(context, 48));
		int pad = DisplayUtils.dip2px(context, 12);

		leftView = new TextView(context);
		leftView.setText("返回");
		leftView.setGravity(Gravity.CENTER);
		leftView.setPadding(pad, 0, pad, 0);
		leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(leftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

		rightArea = new LinearLayout(context);
		rightArea.setGravity(Gravity.CENTER_VERTICAL);
		rightView = new TextView(context);
		rightView.setGravity(Gravity.CENTER);
		rightView.setPadding(pad, 0, pad, 0);
		rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightView.setVisibility(View.INVISIBLE);
		rightArea.addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(rightArea, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		leftItem = new Item(leftView);
		rightItem = new Item(rightView);
		// Until a listener is set, the left item acts as the back key of its Activity.
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftClick(v);
				} else if (getContext() instanceof Activity) {
					((Activity) getContext()).onBackPressed();
				}
			}
		});
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTitleClick(v);
				}
			}
		});
		titleView.setClickable(false);
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick(v);
				}
			}
		});
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Item getLeftItem() {
		return leftItem;
	}

	public Item getRightItem() {
		return rightItem;
	}

	/** Sets what the left item does (replaces the default back). */
	public void setLeftListener(OnClickListener l) {
		leftView.setOnClickListener(l);
	}

	/** One listener for the left item, the title and the right item. */
	public void setListener(final OnTitleBarClickListener l) {
		this.listener = l;
		titleView.setClickable(l != null);
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onLeftClick(v);
				}
			}
		});
	}

	/** Shows the right item and returns it for setting its text and listener. */
	public Item addRightButton() {
		rightArea.removeAllViews();
		rightArea.addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rightView.setVisibility(View.VISIBLE);
		return rightItem;
	}

	/** Puts the view in the right area in place of the right item. */
	public void setRightView(View view) {
		rightArea.removeAllViews();
		if (view != null) {
			rightArea.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** The app's blue bar with white text. */
	public void applyDefaultStyle() {
		setBackgroundColor(Color.parseColor("#2A9BE8"));
		leftView.setTextColor(Color.WHITE);
		titleView.setTextColor(Color.WHITE);
		rightView.setTextColor(Color.WHITE);
	}

	/** Where setButtonType puts its arrow: 0 after the title, otherwise on the right item. */
	public void setButtonMode(int mode) {
		this.buttonMode = mode;
	}

	/** BUTTON_UP or BUTTON_DOWN shows that arrow (see setButtonMode); BUTTON_NONE removes it. */
	public void setButtonType(int type) {
		int res = type == BUTTON_UP ? android.R.drawable.arrow_up_float
				: type == BUTTON_DOWN ? android.R.drawable.arrow_down_float : 0;
		TextView target = buttonMode == 0 ? titleView : rightView;
		Drawable d = res == 0 ? null : getResources().getDrawable(res);
		target.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		if (buttonMode == 0) {
			titleView.setClickable(true);
		} else if (res != 0) {
			rightView.setVisibility(View.VISIBLE);
		}
	}
}

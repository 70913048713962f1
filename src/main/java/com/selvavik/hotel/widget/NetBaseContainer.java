/*
 * Covers a screen's content with either a loading spinner with text or a tappable error message,
 * and hides itself otherwise. init stacks both parts full size in the FrameLayout. showLoading and
 * showError each make one part visible together with the container. reset hides both parts and the
 * container and drops the error listener. hideStatus fades out the container when it is showing
 * and then calls reset. isLoading and isShowingError report a state only while the container
 * itself is visible.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * The loading / error area shown in place of a screen's content while it loads or after it failed.
 */
public class NetBaseContainer extends FrameLayout {

	private LinearLayout loadingView;
	private TextView loadingText;
	private TextView errorView;
	private OnClickListener errorListener;

	public NetBaseContainer(Context context) {
		super(context);
		init(context);
	}

	public NetBaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		loadingView = new LinearLayout(context);
		loadingView.setOrientation(LinearLayout.VERTICAL);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.addView(new ProgressBar(context));
		loadingText = new TextView(context);
		loadingText.setText("正在加载…");
		loadingText.setGravity(Gravity.CENTER);
		loadingView.addView(loadingText);
		addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		errorView = new TextView(context);
		errorView.setGravity(Gravity.CENTER);
		int pad = DisplayUtils.dip2px(context, 24);
		errorView.setPadding(pad, pad, pad, pad);
		// The click handler is set once and reads errorListener at tap time. That lets showError
		// swap the listener and lets reset clear it, without touching the view's listener again.
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (errorListener != null) {
					errorListener.onClick(v);
				}
			}
		});
		addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A new container starts hidden until showLoading or showError is called.
		reset();
	}

	/** Hides loading and error and the container itself. */
	public void reset() {
		errorListener = null;
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}

	public void showLoading() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	/** Shows the message; a tap on it calls the listener (none when null). */
	public void showError(String message, OnClickListener listener) {
		errorListener = listener;
		// A null message shows as empty text.
		errorView.setText(message == null ? "" : message);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	/** Hides the loading / error state so the content shows; fades out when animate. */
	public void hideStatus(boolean animate) {
		if (animate && getVisibility() == View.VISIBLE) {
			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(200);
			startAnimation(fade);
		}
		// reset runs right after the fade starts, so the container is set GONE in the same call.
		reset();
	}

	public boolean isShowingError() {
		return getVisibility() == View.VISIBLE && errorView.getVisibility() == View.VISIBLE;
	}

	public boolean isLoading() {
		return getVisibility() == View.VISIBLE && loadingView.getVisibility() == View.VISIBLE;
	}

	public CharSequence getErrorText() {
		return errorView.getText();
	}
}

/*
 * Stacks a hidden header above a child view made by the subclass and turns a downward drag at the
 * child's top into a refresh. onInterceptTouchEvent takes over a gesture once the finger has moved
 * down past the touch slop while isReadyForPull holds. onTouchEvent then moves the header with
 * half the drag distance and, on release far enough, calls pullToRefresh. pullToRefresh shows the
 * header through setRefreshing and calls the listener. While refreshing, touches pass through
 * until onRefreshComplete hides the header. The header is shown or hidden through its top margin.
 */
package com.selvavik.hotel.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * A view (list, scroll view) under a header: pulling the view down while it is at its top shows
 * the header; letting go far enough calls the OnRefreshListener and keeps the header until
 * onRefreshComplete. Children given in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final LinearLayout header;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	private final T refreshableView;
	/**
	 * Header height is 56dp in pixels. It is both the drag needed to refresh and the height of the
	 * header while refreshing.
	 */
	private final int headerHeight;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean enabled = true;
	private boolean refreshing;
	private boolean dragging;
	private float downY;
	private String pullText = "下拉刷新";
	private String releaseText = "松开刷新";
	private String loadingText = "正在加载...";
	private long lastUpdated;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = DisplayUtils.dip2px(context, 56);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		int p = DisplayUtils.dip2px(context, 24);
		header.addView(headerProgress, new LayoutParams(p, p));
		headerText = new TextView(context);
		headerText.setPadding(DisplayUtils.dip2px(context, 8), 0, 0, 0);
		header.addView(headerText);
		// super.addView skips the override below, so the header and the child view never end up
		// inside the child view.
		super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		setHeaderOffset(0);

		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very top, so a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The null check covers calls made before the child view has been created in the
		// constructor.
		if (refreshableView == null || child == header || child == refreshableView) {
			super.addView(child, index, params);
		} else if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, params);
		} else {
			throw new UnsupportedOperationException("the refreshable view takes no children");
		}
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/** The text shown in the header while refreshing. */
	public void setLoadingText(String text) {
		this.loadingText = text;
		if (refreshing) {
			headerText.setText(text);
		}
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing header (the listener is not called). */
	public void setRefreshing() {
		refreshing = true;
		headerText.setText(loadingText);
		headerProgress.setVisibility(VISIBLE);
		// The listener is not called here; pullToRefresh relies on this for its own call.
		setHeaderOffset(headerHeight);
	}

	public void onRefreshComplete() {
		onRefreshComplete(true);
	}

	/** Hides the header; a successful refresh is noted as the last update time. */
	public void onRefreshComplete(boolean success) {
		refreshing = false;
		dragging = false;
		if (success) {
			lastUpdated = System.currentTimeMillis();
		}
		setHeaderOffset(0);
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	/** Refreshes as if the user had pulled: the refreshing header shows and the listener is called. */
	public void pullToRefresh() {
		if (!enabled || refreshing) {
			return;
		}
		setRefreshing();
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	/**
	 * A top margin of visibleHeight - headerHeight pushes the header up. At 0 it is fully hidden,
	 * at headerHeight fully shown, and beyond that extra space shows above it.
	 */
	private void setHeaderOffset(int visibleHeight) {
		header.setPadding(0, 0, 0, 0);
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = visibleHeight - headerHeight;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward moves count. Returning true from here on sends the rest of the gesture
			// to onTouchEvent.
			if (ev.getY() - downY > touchSlop && isReadyForPull()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enabled || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Accepting the down event only at the top lets this view get the move and up events
			// of gestures its child did not take.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE: {
			// The header follows half the finger's travel. With headerHeight 112 px, a 150 px drag
			// gives 75 and shows the pull text, and 224 px or more shows the release text.
			int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
			dragging = pulled > 0;
			headerProgress.setVisibility(GONE);
			headerText.setText(pulled >= headerHeight ? releaseText : pullText);
			// The visible part is capped at twice the header height, however far the finger goes.
			setHeaderOffset(Math.min(pulled, headerHeight * 2));
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
			dragging = false;
			// A cancelled gesture never refreshes, even when pulled far enough.
			if (ev.getAction() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
				pullToRefresh();
			} else {
				setHeaderOffset(0);
			}
			return true;
		}
		default:
			return super.onTouchEvent(ev);
		}
	}
}

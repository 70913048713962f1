/*
 * A ListView that gets pull-to-refresh by adding a non-selectable header row and moving it with a
 * negative top padding. onTouchEvent tracks a drag only once the list is at its top and sizes the
 * header from half the drag. On release past the header height it calls refresh, which sets the
 * refreshing state and calls onRefreshListener. onRefreshComplete hides the header again. While
 * refreshing, no pull is tracked. Touch events are otherwise still passed to the ListView.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.utility.DisplayUtils;

/**
 * A ListView with a header row that appears when the list is pulled down at its top; letting go
 * far enough calls onRefreshListener, and onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {

	/** Called when the user pulled the list down far enough. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Public field; refresh calls it only when it is non-null.
	 */
	public OnRefreshListener onRefreshListener;

	private TextView header;
	private int headerHeight;
	private boolean refreshing;
	/**
	 * -1 means no pull is being tracked in the current gesture.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = DisplayUtils.dip2px(context, 48);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setHeight(headerHeight);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
		setHeaderOffset(0);
	}

	private void setHeaderOffset(int visible) {
		// The padding goes from -headerHeight when hidden to 0 when fully shown. Values above
		// headerHeight add space over the text.
		header.setPadding(0, visible - headerHeight, 0, 0);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing header and calls the listener, as a pull does. */
	public void refresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		setHeaderOffset(headerHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderOffset(0);
	}

	private boolean atTop() {
		if (getChildCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// The first child can be the header row itself, so its top may lie up to headerHeight
		// above the top padding and still count as the top.
		return getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop() - headerHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that begins mid-list starts tracking at the move where the list
				// reaches its top, measured from that point.
				if (downY < 0 && atTop()) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
					header.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
					setHeaderOffset(Math.min(pulled, headerHeight * 2));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0) {
					int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
					downY = -1;
					// Only ACTION_UP can start a refresh, and that event is not passed to the
					// ListView. A cancel, or a shorter pull, hides the header.
					if (ev.getAction() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
						refresh();
						return true;
					}
					setHeaderOffset(0);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}

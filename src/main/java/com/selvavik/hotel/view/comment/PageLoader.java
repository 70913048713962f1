package com.selvavik.hotel.view.comment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.merge.adapter.MergeAdapter;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Shows each loaded page. what is the page's item count (-1 on failure), arg1 the load type:
 * 1 first load, 2 reload after a new comment, 3 the next page, which is appended. A page as full
 * as pageSize means more may follow.
 */
final class PageLoader extends Handler {
	final CommentActivity activity;
	final MergeAdapter adapter;
	final int pageSize;
	final PullToRefreshListView listView;
	final TextView footerText;
	final ProgressBar footerProgress;
	boolean loading = true;
	boolean hasMore;

	PageLoader(CommentActivity activity, MergeAdapter adapter, int pageSize, PullToRefreshListView listView,
			TextView footerText, ProgressBar footerProgress) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.adapter = adapter;
		this.pageSize = pageSize;
		this.listView = listView;
		this.footerText = footerText;
		this.footerProgress = footerProgress;
	}

	/** Marks the next page as on its way; false when one is already loading or none is left. */
	boolean startNextPage() {
		if (loading || !hasMore) {
			return false;
		}
		loading = true;
		footerText.setText("正在加载…");
		footerProgress.setVisibility(View.VISIBLE);
		return true;
	}

	void startReload() {
		loading = true;
	}

	@Override
	public void handleMessage(Message msg) {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		listView.onRefreshComplete();
		if (msg.what < 0 || !(msg.obj instanceof CommentInfo)) {
			if (msg.arg1 == 3 && activity.page > 0) {
				activity.page--;
			}
			footerText.setText("加载失败，上拉重试");
			hasMore = msg.arg1 == 3;
			if (activity.commentInfo == null) {
				activity.showError("评论加载失败");
			}
			return;
		}
		CommentInfo info = (CommentInfo) msg.obj;
		if (msg.arg1 == 3 && activity.commentInfo != null) {
			CommentInfo shown = activity.commentInfo;
			shown.setSummars(join(shown.getSummars(), info.getSummars()));
			shown.setCrawlers(join(shown.getCrawlers(), info.getCrawlers()));
			activity.resetAdapterAndBind(shown);
		} else {
			activity.commentInfo = info;
			activity.resetAdapterAndBind(info);
		}
		activity.showContent();
		hasMore = msg.what >= pageSize;
		footerText.setText(hasMore ? "上拉加载更多" : (activity.listAdapter.getCount() == 0 ? "暂无评论" : "已加载全部评论"));
	}

	static <T> ArrayList<T> join(java.util.List<T> first, java.util.List<T> more) {
		ArrayList<T> all = new ArrayList<T>();
		if (first != null) {
			all.addAll(first);
		}
		if (more != null) {
			all.addAll(more);
		}
		return all;
	}
}

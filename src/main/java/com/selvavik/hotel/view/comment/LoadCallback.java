/*
 * Passes a finished comment-load task's outcome to CommentActivity.sendCommentResult, together
 * with the activity's handler and current load type.
 */
package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Hands a loaded page (or -1 on failure) to the activity's page handler. */
final class LoadCallback implements TaskCallback {
	final CommentActivity activity;

	LoadCallback(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		// A result arriving after the activity started finishing is dropped.
		if (activity.isFinishing()) {
			return;
		}
		// An exception, a result of any other type, or a stat other than 1 all become null.
		CommentInfo info = e == null && result instanceof CommentInfo && ((CommentInfo) result).getStat() == 1
				? (CommentInfo) result : null;
		CommentActivity.sendCommentResult(activity.handler, activity.loadType, info);
	}
}

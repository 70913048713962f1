/*
 * Reads the raw reply of a comment submission as JSON. Stat 1 toasts success, posts a
 * CommentChangedEvent and finishes the commit screen; otherwise the reply's msg, or a default
 * failure text, is toasted.
 */
package com.selvavik.hotel.view.comment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.event.CommentChangedEvent;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

/** stat 1: the comment is in; the comment chain closes and the list reloads. */
final class CommitCallback implements TaskCallback {
	final CommentCommitActivity activity;

	CommitCallback(CommentCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		// An exception means no usable reply arrived, so the error handler reports it and parsing
		// is skipped.
		if (e != null) {
			HttpErrorHandler.handle(activity, e);
			return;
		}
		JSONObject reply = null;
		try {
			// A reply that cannot be parsed leaves reply null, which falls through to the default
			// failure toast.
			reply = JSON.parseObject(String.valueOf(result));
		} catch (Exception parseError) {
			reply = null;
		}
		if (reply != null && reply.getIntValue("stat") == 1) {
			ToastUtil.show(activity, "评论成功");
			EventBus.getDefault().post(new CommentChangedEvent());
			activity.finish();
		} else {
			ToastUtil.show(activity, reply != null && reply.getString("msg") != null ? reply.getString("msg") : "评论提交失败");
		}
	}
}

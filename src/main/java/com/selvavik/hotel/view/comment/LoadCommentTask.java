/*
 * Background task that fetches one page of a hotel's comments through
 * ApiRequests.getHotelComments; the caller chooses the page and the size is always PAGE_SIZE.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** One page (20 items) of a hotel's comments from /innmall_comments/v1/hotelist. */
final class LoadCommentTask extends BaseTask {
	static final int PAGE_SIZE = 20;

	final CommentActivity activity;
	final String hid;
	final int page;

	LoadCommentTask(Context context, CommentActivity activity, String hid, int page) {
		super(context);
		this.activity = activity;
		this.hid = hid;
		this.page = page;
	}

	@Override
	protected Object doInBackground() throws Exception {
		// Size and page go to the request as decimal strings, e.g. page 2 sends "20" and "2".
		return ApiRequests.getHotelComments(hid, String.valueOf(PAGE_SIZE), String.valueOf(page));
	}
}

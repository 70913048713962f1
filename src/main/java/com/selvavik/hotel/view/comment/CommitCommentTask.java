package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.http.HttpClientHolder;
import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.BaseProtocol;
import com.selvavik.hotel.protocol.NameValue;
import com.selvavik.hotel.task.BaseTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts the comment to /innmall_comments/v1/add: with its photo as the multipart file "image"
 * when there is one, else as the plain "comment" field. Answers the server's raw reply.
 */
final class CommitCommentTask extends BaseTask {
	final Comment comment;

	CommitCommentTask(Context context, Comment comment) {
		super(context, "正在提交评论…");
		this.comment = comment;
	}

	@Override
	protected Object doInBackground() throws Exception {
		if (!TextUtils.isEmpty(comment.localImgFile) && new File(comment.localImgFile).isFile()) {
			List<NameValue> fields = new ArrayList<NameValue>();
			fields.add(new NameValue("comment", comment.createCommitText()));
			return HttpClientHolder.getInstance()
					.upload(BaseProtocol.buildUrl("/innmall_comments/v1/add"), fields, "image", comment.localImgFile, "")
					.getBody();
		}
		return ApiRequests.addComment(comment);
	}
}

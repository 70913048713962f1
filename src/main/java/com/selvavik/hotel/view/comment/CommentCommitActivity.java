/*
 * Final step of writing a comment. It collects the typed text, the image path and the tags passed
 * in by the tag editor into a Comment. It adds the hotel id, order id and room type from
 * CommentActivity.currentOrder when that is still set, then runs a CommitCommentTask with a
 * CommitCallback. The "完成" button triggers the commit through CommitClickListener, and the like
 * and spit checkboxes set the vote.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.model.CommentTag;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;

import java.util.ArrayList;

/**
 * 最后一步：填写评论文字 确定提交页面
 */
public class CommentCommitActivity extends InnBaseActivity {
	@Override
	protected final String getPageName() {
		return null;
	}

	/**
	 * Filled from the "imgpath" extra written by start and used both for the preview and for the
	 * comment's local image file.
	 */
	String imagePath;// 评论图片地址
	ArrayList<CommentTag> tags;
	// ======== View start
	@ViewInject(id = R.id.commentContent_tv)
	EditText contentEdit;// 评论内容
	@ViewInject(id = R.id.iamge_photo)
	ImageView photoView;
	@ViewInject(id = R.id.btn_hotel_like)
	CheckBox likeCheck;
	@ViewInject(id = R.id.btn_hotel_spit)
	CheckBox spitCheck;

	// ======== View end

	/** 组装评论并提交 */
	void commitComment() {
		String content = contentEdit.getText().toString();
		Comment comment = new Comment();
		comment.content = content;
		comment.localImgFile = imagePath;
		comment.created_time = TimeUtil.nowDateTime();
		comment.tags = tags;
		comment.share_id = "";
		// Like gives "0" and spit gives "1"; like wins if both are checked, and vated stays unset
		// if neither is.
		if (likeCheck.isChecked()) {
			comment.vated = "0";
		} else if (spitCheck.isChecked()) {
			comment.vated = "1";
		}
		// The order fields are filled only while CommentActivity still holds an order; otherwise
		// the comment goes out without them.
		if (CommentActivity.currentOrder != null) {
			comment.hid = CommentActivity.currentOrder.getHid();
			comment.order_id = CommentActivity.currentOrder.getOrderId();
			comment.chamber = CommentActivity.currentOrder.getRoomTypeName();
		}
		CommitCommentTask task = new CommitCommentTask(this, comment);
		task.setCallback(new CommitCallback(this));
		TaskManager.execute(task);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	/** 生命周期：当Activity被创建时调用 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imgpath");
		// The tag list built by CommentPicTagEditActivity.submitTags.
		tags = (ArrayList<CommentTag>) intent.getSerializableExtra("comment_tags");
		setContentView(R.layout.comment_commit_activity);

		setTitleText("评论");
		setLeftClickListener(null);
		addRightButton("完成", new CommitClickListener(this));

		likeCheck.setOnCheckedChangeListener(new LikeCheckedListener(this));
		spitCheck.setOnCheckedChangeListener(new SpitCheckedListener(this));
		// The image is decoded at full size from the file path given in the Intent.
		photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

	};

	public static final void start(Context context, String imagePath, ArrayList<CommentTag> tags) {
		Intent intent = new Intent(context, CommentCommitActivity.class);
		intent.putExtra("imgpath", imagePath);
		intent.putExtra("comment_tags", tags);
		context.startActivity(intent);
	}

}

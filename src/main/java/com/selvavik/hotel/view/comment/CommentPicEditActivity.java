/*
 * Shows the chosen photo in a zoomable PhotoView as the step before tagging. A missing path shows
 * a toast and closes the screen without a layout. Otherwise the title bar gets a "下一步" button
 * handled by NextStepClickListener, and the screen subscribes to EventBus so that a
 * CommentChangedEvent closes it once a comment is posted.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dayshotel.android.R;
import com.selvavik.hotel.event.CommentChangedEvent;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.ToastUtil;
import com.selvavik.hotel.widget.ZoomableImageView.PhotoView;

import de.greenrobot.event.EventBus;

/**
 * 选择照片，编辑照片页
 */
public class CommentPicEditActivity extends InnBaseActivity {
	@Override
	protected final String getPageName() {
		return null;
	}

	String picPath;// 图片路径
	@ViewInject(id = R.id.pic_view)
	PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		picPath = intent.getStringExtra("path");

		// An empty or null path ends the screen before setContentView, so the layout and the
		// EventBus registration are skipped.
		if (TextUtils.isEmpty(picPath)) {
			ToastUtil.makeText(this, "程序出错，请重试~", ToastUtil.DURATION_LONG).show();
			finish();
		} else {
			setContentView(R.layout.commentpic_edit_activity);

			setTitleText("缩放/裁剪图片");
			setLeftClickListener(null);
			titleBar.addRightButton().setText("下一步").setOnClickListener(new NextStepClickListener(this));

			// The image is decoded through ListUtils.decodeBitmap with a limit of 1024, not at
			// full file size.
			photoView.setImageBitmap(ListUtils.decodeBitmap(picPath, 1024));
			EventBus.getDefault().register(this);
		}
	};

	/**
	 * A successful comment closes this intermediate step along with the others.
	 */
	public void onEventMainThread(CommentChangedEvent event) {
		finish();
	}

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	};

	public static final void start(Context context, String path) {
		Intent intent = new Intent(context, CommentPicEditActivity.class);
		intent.putExtra("path", path);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}
}

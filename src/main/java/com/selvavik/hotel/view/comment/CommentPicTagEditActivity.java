/*
 * Lets the user place tags on the photo through CustomTagImageView. Add and edit requests store
 * the touched tag in selectedTag and open TagListActivity for a result (1 for add, 2 for edit).
 * onActivityResult then copies the chosen name and kind into that tag, and a TagDeleteEvent
 * removes it. submitTags turns every CustomTag into a CommentTag with a percentage position and
 * opens CommentCommitActivity. The EventBus registration in onCreate is balanced by unregister in
 * onDestroy.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dayshotel.android.R;
import com.selvavik.hotel.event.CommentChangedEvent;
import com.selvavik.hotel.model.CommentTag;
import com.selvavik.hotel.model.TagsListModel.TagU;
import com.selvavik.hotel.model.TagsListModel.Tags;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片的标签页
 */
public class CommentPicTagEditActivity extends InnBaseActivity implements TagRequestListener {
	@Override
	protected final String getPageName() {
		return null;
	}

	String picPath;// 图片路径

	@ViewInject(id = R.id.pic_view)
	CustomTagImageView tagImageView;
	/**
	 * The tag that is waiting for a TagListActivity result or a delete event; it is reset to null
	 * once handled.
	 */
	CustomTag selectedTag;

	/** 把图片上的标签转换为评论标签，进入提交页 */
	void submitTags() {
		List<CustomTag> tags = tagImageView.getTags();
		// Submission needs at least one tag; otherwise only a toast is shown.
		if (ListUtils.size(tags) <= 0) {
			ToastUtil.makeText(this, "至少创建一个标签!", ToastUtil.DEFAULT_DURATION).show();
		} else {
			ArrayList<CommentTag> commentTags = new ArrayList<>();
			for (CustomTag customTag : tags) {
				CommentTag tag = new CommentTag();
				tag.name = customTag.name;
				tag.kind = customTag.kind;
				tag.rotated = customTag.rotated;
				// Rotated tags are aligned left and all others right.
				if (tag.rotated) {
					tag.align = "left";
				} else {
					tag.align = "right";
				}
				tag.type = customTag.type;
				// 标签位置换算成相对图片宽高的百分比
				int xPercent = (int) (customTag.rect.left * 100.0F / tagImageView.getWidth());
				int yPercent = (int) (customTag.rect.top * 100.0F / tagImageView.getHeight());
				tag.x_percent = String.format("%d%%", xPercent);
				tag.y_percent = String.format("%d%%", yPercent);
				// 类型 102 的标签前加人民币符号
				if (tag.type.intValue() == CustomTag.TYPE_PRICE) {
					tag.kind = "\uffe5" + tag.kind;
				}
				commentTags.add(tag);
			}
			CommentCommitActivity.start(this, picPath, commentTags);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		picPath = intent.getStringExtra("path");
		setContentView(R.layout.commentpic_tag_edit_activity);
		tagImageView.setTagRequestListener(this);

		setTitleText("添加标签");
		setLeftClickListener(null);
		titleBar.addRightButton().setText("下一步").setOnClickListener(new TagNextClickListener(this));
		tagImageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
		EventBus.getDefault().register(this);
	};

	/* 回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
				case 2:// 修改
				{
					if (data != null) {
						// The result carries either a Tags or a TagU extra; Tags is checked first.
						Serializable obj = data.getSerializableExtra("tags");
						Serializable obju = data.getSerializableExtra("tagu");
						if (selectedTag != null) {
							if (obj != null) {
								selectedTag.name = ((Tags) obj).name;
								selectedTag.kind = ((Tags) obj).kind;
								// postInvalidate makes the image view redraw the tag with its new
								// text.
								tagImageView.postInvalidate();

								selectedTag = null;
							} else if (obju != null) {
								selectedTag.name = ((TagU) obju).name;
								selectedTag.kind = ((TagU) obju).kind;
								tagImageView.postInvalidate();

								selectedTag = null;
							}
						}
					}
					break;
				}
			}
		}
	}

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	};

	public void onEventMainThread(CommentChangedEvent event) {
		finish();
	}

	public void onEventMainThread(TagDeleteEvent event) {
		List<CustomTag> tags = tagImageView.getTags();
		// The tag is removed only if it is still in the view's list, so a stale selection does
		// nothing.
		if (selectedTag != null && tags != null && tags.contains(selectedTag)) {
			tags.remove(selectedTag);
			tagImageView.postInvalidate();
			selectedTag = null;
		}
	}

	public static final void start(Context context, String path) {
		Intent intent = new Intent(context, CommentPicTagEditActivity.class);
		intent.putExtra("path", path);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}

	@Override
	public final void onAddTagRequested(CustomTag tag) {
		this.selectedTag = tag;
		// Request code 1 marks an add; code 2 marks an edit, and onActivityResult handles both the
		// same way.
		TagListActivity.startForResult(this, 1);
	}

	@Override
	public final void onEditTagRequested(CustomTag tag) {
		this.selectedTag = tag;
		TagListActivity.startForResult(this, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the subscription made in onCreate, so events no longer reach a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	};
}

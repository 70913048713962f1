/*
 * Shows the comment list for the hotel of the order passed in the Intent. onCreate reads the order
 * and the commentAble flag, builds the title bar, the list footer and a PageLoader handler, then
 * calls reload(1), which runs a LoadCommentTask for hotelId and page. bindCommentInfo fills the
 * score ring and the tag area, and stacks the summary and crawler adapters in a MergeAdapter. The
 * static currentOrder is shared with the commit screen and cleared in finish. Camera results
 * (request 1) and album results (request 2) lead into CommentPicEditActivity, and a
 * CommentChangedEvent hides the publish button and reloads from page 0.
 */
package com.selvavik.hotel.view.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.lib.merge.adapter.MergeAdapter;
import com.selvavik.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.selvavik.hotel.event.CommentChangedEvent;
import com.selvavik.hotel.model.CommentCrawler;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.model.CommentSummar;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.DonutProgress;
import com.selvavik.hotel.widget.PullToRefreshListView;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 评论/评价列表页 */
public class CommentActivity extends InnBaseActivity {
	@Override
	protected final String getPageName() {
		return null;
	}

	// ===========================================================
	// Fields
	// ===========================================================

	// 是否可以发表/追加评论
	boolean commentAble;
	// 当前评论对应的订单
	public static Order currentOrder;
	// 用于拍照返回结果
	String cameraFilePath;
	/**
	 * Set only from the order in onCreate, so it stays null when no order was passed;
	 * requestComments sends it to LoadCommentTask.
	 */
	public String hotelId;
	// 评分圆环
	@ViewInject(id = R.id.inn_score_circle_progressbar)
	DonutProgress scoreCircle;
	// └────── 评论列表的View 开始 ──────┘
	@ViewInject(id = R.id.comment_list_view)
	PullToRefreshListView commentListView;

	// [0,1,2,3]对应着[服务，位置，卫生，设施]的专项评分
	int[][] txtIds = { { R.id.txt_service_title, R.id.txt_service_progress, R.id.txt_service_score }, { R.id.txt_place_title, R.id.txt_place_progress, R.id.txt_place_score }, { R.id.txt_health_tile, R.id.txt_health_progress, R.id.txt_health_score }, { R.id.txt_facility_title, R.id.txt_facility_progress, R.id.txt_facility_score } };

	/* 加载类型 */
	int loadType = -1;

	/**
	 * Passed to LoadCommentTask on every request; reset to 0 after a new comment so the reload
	 * starts from the first page.
	 */
	int page = 0;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/** 生命周期：当Activity被创建时调用 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ============== 加载 Intent 数据 开始 ==============
		commentAble = getIntent().getBooleanExtra("commentAble", commentAble);

		// Stored in a static field so that CommentCommitActivity can read the hotel id, order id
		// and room type directly; each new CommentActivity overwrites it.
		currentOrder = (Order) getIntent().getSerializableExtra("order");
		if (currentOrder != null) {
			hotelId = currentOrder.getHid();
		}
		// The layout is set before titleBar and commentListView are used below, since those views
		// come from it.
		setContentView(R.layout.comment_activity);
		setTitleText("评论列表");
		setLeftClickListener(null);

		// The publish button exists only for callers that passed commentAble = true; otherwise the
		// title bar has no right item.
		if (commentAble) {// 可以发表评论的用户身份
			titleBar.addRightButton().setText("发表评论").setOnClickListener(new PublishClickListener(this));
		}

		listAdapter = new MergeAdapter();
		// 下拉加载更多ListView 底部加载布局 的一些初始化
		footerView = getLayoutInflater().inflate(R.layout.layout_pulllistview_footer, null);
		this.footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		// The footer is attached here, before bindCommentInfo later calls setAdapter on the list.
		commentListView.addFooterView(footerView);

		// 滑动监听
		this.commentListView.setOnScrollListener(new ScrollListener(this));
		// 下拉刷新监听器设置
		this.commentListView.onRefreshListener = new RefreshListener(this);

		// The pager is given the adapter, LoadCommentTask.PAGE_SIZE, the list and the footer
		// views; sendCommentResult delivers its load results to this handler.
		handler = new PageLoader(this, this.listAdapter, LoadCommentTask.PAGE_SIZE, this.commentListView, this.footerMoreText, footerProgress);

		// Type 1 marks the first load; the comment-added event reloads with type 2.
		this.reload(1);

		// 注册EventBus
		EventBus.getDefault().register(this);
	};

	/** 评论添加成功事件 */
	public void onEventMainThread(CommentChangedEvent event) {
		// The user has just added a comment, so the publish button is removed.
		titleBar.getRightItem().withVisibility(View.GONE);
		page = 0;
		// Type 2 distinguishes this refresh after a new comment from the first load.
		this.reload(2);
	}

	/*
	 * 上拉加载更多
	 */
	Handler handler;
	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;

	/** 将评论数量（失败时为 -1）和结果发给分页 Handler */
	static void sendCommentResult(Handler handler, int type, CommentInfo info) {
		// message.what carries the number of items received, or -1 on failure; arg1 carries the
		// load type.
		Message message = new Message();
		try {
			if (info != null) {
				int count = 0;
				if (info.getCrawlers() != null) {
					count = info.getCrawlers().size();
				}
				// The count adds crawlers and summaries, so 3 crawlers and 2 summaries give 5. A
				// null list counts as 0, a null info gives -1, and an exception gives -1 with the
				// exception in obj.
				message.what = info.getSummars() != null ? count + info.getSummars().size() : count;
				message.obj = info;
			} else {
				message.what = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		message.arg1 = type;
		handler.sendMessage(message);
	}

	/** 弹出选择图片来源（相册/拍照）的底部对话框 */
	void showPhotoPickDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.DialogSheet);
		Window window = dialog.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// The sheet takes half the display height and the full width, sits at the bottom, and dims
		// the content behind it to 0.6.
		attributes.height = (int) (display.getHeight() * 0.5);
		attributes.width = display.getWidth();
		attributes.gravity = Gravity.BOTTOM;
		attributes.alpha = 1.0F;
		attributes.dimAmount = 0.6F;
		LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater"))
				.inflate(R.layout.layout_dialog_sheet, null);
		TextView albumText = (TextView) layout.findViewById(R.id.txt_Album);
		TextView cameraText = (TextView) layout.findViewById(R.id.txt_Camera);
		TextView cancelText = (TextView) layout.findViewById(R.id.txt_cancel);
		albumText.setOnClickListener(new AlbumClickListener(this, dialog));
		cameraText.setOnClickListener(new CameraClickListener(this, dialog));
		cancelText.setOnClickListener(new CancelClickListener(this, dialog));
		dialog.onWindowAttributesChanged(attributes);
		// Tapping outside does not close the sheet, so it closes only through one of its three
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		layout.setMinimumWidth(display.getWidth());
		dialog.setContentView(layout);
		dialog.show();
	}

	/** 重置列表适配器后重新绑定评论信息 */
	void resetAdapterAndBind(CommentInfo info) {
		// A fresh MergeAdapter drops the old section adapters, so rebinding does not append the
		// same sections again.
		listAdapter = new MergeAdapter();
		bindCommentInfo(info);
	}

	/** 从相册中选择一张照片 */
	void openAlbum() {
		Intent intent = new Intent(this, PhotoAlbumSelectionActivity.class);
		// The album picker allows a single picture; onActivityResult case 2 reads its result.
		intent.putExtra("SELECTED_MAX", 1);
		startActivityForResult(intent, 2);
	}

	/** 调用相机拍照，照片存到临时文件 */
	void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File dir = new File(Environment.getExternalStorageDirectory(), "hotelmanager" + File.separator + "camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The current time in milliseconds keeps each capture file name distinct.
		File file = new File(dir, "tmp_img_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		Uri uri = Uri.fromFile(file);
		// The path is remembered before the camera starts, because the result Intent is not used
		// for the image; onSaveInstanceState keeps it across recreation.
		cameraFilePath = file.getPath();
		if (uri != null) {
			intent.putExtra("output", uri);
			intent.putExtra("return-data", true);
			intent.putExtra("orientation", 0);
		}
		startActivityForResult(intent, 1);
	}

	/** 重新请求评论列表 */
	private void reload(int type) {
		// The load type is recorded on the activity before the request is made.
		this.loadType = type;
		requestComments();
	}

	MergeAdapter listAdapter;
	CommentInfo commentInfo;
	SummarAdapter summarAdapter;
	CrawlerAdapter crawlerAdapter;

	/** 将获取到的评论信息绑定到 View */
	private void bindCommentInfo(CommentInfo info) {
		// 1.标签绑定
		String usedtags = info.getUsedtags();
		if (!TextUtils.isEmpty(usedtags)) {
			// The tag display is posted to the UI thread.
			runOnUiThread(new ShowTagsRunnable(this, usedtags));
		}

		// 2.分数
		String sorce = info.getSorce();
		if (!TextUtils.isEmpty(sorce)) {
			scoreCircle.setProgress(0);
			scoreCircle.setText(sorce);
			// The text is a score out of 5 scaled to percent, so "4.5" gives 90; text that is not
			// a number makes Float.valueOf throw NumberFormatException.
			int score = (int) ((Float.valueOf(sorce) / 5) * 100);
			scoreCircle.setProgress(score);
		} else {
			scoreCircle.setText("无评分");
			scoreCircle.setProgress(0);
		}

		// 3.评论信息列表
		List<CommentSummar> summars = info.getSummars();
		// Summaries are added before crawlers, so they appear first in the merged list; empty
		// lists add no section.
		if (summars != null && summars.size() > 0) {
			this.summarAdapter = new SummarAdapter(this, summars);
			this.listAdapter.addAdapter(this.summarAdapter);
		}
		// 4.抓取的评论列表
		List<CommentCrawler> crawlers = info.getCrawlers();
		if (crawlers != null && crawlers.size() > 0) {
			this.crawlerAdapter = new CrawlerAdapter(this, crawlers);
			this.listAdapter.addAdapter(this.crawlerAdapter);
		}

		// The list is given the adapter again on every bind, so a replaced MergeAdapter takes
		// effect.
		commentListView.setAdapter(listAdapter);
	}

	/** 联网请求获取评论列表 */
	private void requestComments() {
		LoadCommentTask task = new LoadCommentTask(this, this, hotelId, page);
		task.setShowProgress(false);
		TaskManager.execute(task);
		task.setCallback(new LoadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled camera leaves cameraFilePath as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				// 拍照
				case 1: {
					if (cameraFilePath != null) {
						CommentPicEditActivity.start(this, cameraFilePath);
						// The path is cleared once handed on, so a later result cannot reuse it.
						cameraFilePath = null;
					} else {
						ToastUtil.makeText(this, "获取图片失败~", ToastUtil.DEFAULT_DURATION).show();
					}
					break;
				}

				// 从相册中获得照片
				case 2: {
					if (data != null) {
						@SuppressWarnings("unchecked")
						ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("albums");
						// Only the first selected path is used, which matches the single-photo
						// limit set in openAlbum.
						if (paths.size() > 0) {
							CommentPicEditActivity.start(this, paths.get(0));
						}

					}
					break;
				}

			}
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	};

	@Override
	public void finish() {
		super.finish();
		// The static order is cleared when this screen closes, so CommentCommitActivity no longer
		// finds it afterwards.
		if (currentOrder != null) {
			currentOrder = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The camera file path is restored here, because the activity can be recreated while the
		// camera app is in front.
		cameraFilePath = savedInstanceState.getString("BUNDLE_CAMERA_FILE");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("BUNDLE_CAMERA_FILE", cameraFilePath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Puts the flag and the order into the extras that onCreate reads, then applies the screen
	 * transition.
	 */
	public static final void start(Context context, Order order, boolean commentAble) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("commentAble", commentAble);
		intent.putExtra("order", order);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}

	@Override
	protected final void loadInitialData() {

		// Requests comments with the current hotelId and page, without changing loadType.
		requestComments();
	};

}

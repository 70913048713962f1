package com.selvavik.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ListUtils;

import de.greenrobot.event.EventBus;

/**
 * The home notices as an overlay: the pictures of /home/union/homepage for the given place, or
 * the bundled scene picture when there are none, in a pager on a dialog. A picture with a link
 * opens it; the bundled one leads to the promotion tab. Closing the overlay ends the screen and
 * tells the home screen (SceneClosedEvent) to show its tab bar again.
 */
public class SceneActivity extends InnActivity implements DialogInterface.OnCancelListener {

	static final int[] DEFAULT_IMAGES = { R.drawable.scene_bg1, R.drawable.scene_bg2, R.drawable.scene_bg3 };

	boolean dialogShowing;
	Dialog dialog;
	ViewPager pager;
	SceneImagePagerAdapter adapter;

	public static void start(Context context, double lat, double lnt) {
		Intent intent = new Intent(context, SceneActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lnt", lnt);
		context.startActivity(intent);
	}

	@Override
	protected String getPageName() {
		return "scene";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new ViewPager(this);
		adapter = new SceneImagePagerAdapter(this);
		pager.setAdapter(adapter);
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(pager);
		dialog.setOnDismissListener(new SceneDismissListener(this));
		dialog.setOnCancelListener(this);
		dialog.show();
		dialogShowing = true;
		EventBus.getDefault().register(this);

		BaseTask task = new NoticeLoadTask(this, getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lnt", 0));
		task.setCallback(new TaskCallback() {
			@Override
			public void onResult(Object result, BaseTask t, Exception e) {
				if (result instanceof MainNotice) {
					showNotice((MainNotice) result);
				}
			}
		});
		TaskManager.execute(task);
	}

	void showNotice(MainNotice notice) {
		if (notice.getStat() == 1 && ListUtils.size(notice.getHpPics()) > 0) {
			adapter.hpPics = notice.getHpPics();
			adapter.useRemote = true;
			pager.setAdapter(adapter);
		}
	}

	public void onEventMainThread(SceneImageClickEvent event) {
		close();
	}

	void close() {
		if (dialogShowing) {
			dialog.cancel();
		} else {
			finish();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (dialogShowing) {
			dialog.dismiss();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		EventBus.getDefault().post(new SceneClosedEvent());
	}

	static final class NoticeLoadTask extends BaseTask {
		final double lat;
		final double lnt;

		NoticeLoadTask(Context context, double lat, double lnt) {
			super(context, false);
			this.lat = lat;
			this.lnt = lnt;
		}

		@Override
		protected Object doInBackground() {
			return ApiRequests.getHomeNotice(lat, lnt);
		}
	}
}

package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.SceneActivity;

import de.greenrobot.event.EventBus;

/**
 * The main screen's start-up load: the home page pictures for the current position
 * (/home/union/homepage), shown over the main screen by SceneActivity when there are any; with
 * refreshPull the badge counts are pulled again as well.
 */
public class MainInitTask extends BaseTask {
	private final boolean refreshPull;
	private double lat;
	private double lnt;

	public MainInitTask(Context context, boolean showProgress, boolean refreshPull) {
		super(context, showProgress);
		this.refreshPull = refreshPull;
	}

	@Override
	protected Object doInBackground() throws Exception {
		InnLocation loc = InnmallApp.getInstance().locationService == null ? null
				: InnmallApp.getInstance().locationService.getLocation();
		lat = loc == null ? 0 : loc.getLatitude();
		lnt = loc == null ? 0 : loc.getLongitude();
		MainNotice notice = ApiRequests.getHomeNotice(lat, lnt);
		if (refreshPull) {
			SyncTask.pull();
		}
		return notice;
	}

	@Override
	protected void onPostExecute(Object result) {
		MainNotice notice = (MainNotice) result;
		if (notice != null && notice.getStat() == 1 && notice.getHpPics() != null && !notice.getHpPics().isEmpty()) {
			SceneActivity.start(getContext(), lat, lnt);
		}
		if (refreshPull) {
			EventBus.getDefault().post(new CardUpdateEvent());
		}
	}
}

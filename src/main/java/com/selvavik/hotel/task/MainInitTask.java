package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.view.InnmallApp;

import de.greenrobot.event.EventBus;

/**
 * The main screen's start-up load: the home page pictures for the current position
 * (/home/union/homepage), posted as a sticky MainNotice event; with refreshPull the badge counts
 * are pulled again as well.
 */
public class MainInitTask extends BaseTask {
	private final boolean refreshPull;

	public MainInitTask(Context context, boolean showProgress, boolean refreshPull) {
		super(context, showProgress);
		this.refreshPull = refreshPull;
	}

	@Override
	protected Object doInBackground() throws Exception {
		InnLocation loc = InnmallApp.getInstance().locationService == null ? null
				: InnmallApp.getInstance().locationService.getLocation();
		MainNotice notice = ApiRequests.getHomeNotice(loc == null ? 0 : loc.getLatitude(), loc == null ? 0 : loc.getLongitude());
		if (refreshPull) {
			SyncTask.pull();
		}
		return notice;
	}

	@Override
	protected void onPostExecute(Object result) {
		MainNotice notice = (MainNotice) result;
		if (notice != null && notice.getStat() == 1) {
			EventBus.getDefault().postSticky(notice);
		}
		if (refreshPull) {
			EventBus.getDefault().post(new CardUpdateEvent());
		}
	}
}

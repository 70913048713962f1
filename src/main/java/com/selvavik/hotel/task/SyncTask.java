package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.PullListResult;
import com.selvavik.hotel.utility.Logger;

import de.greenrobot.event.EventBus;

/**
 * Tells the server the app has started (/system/v1/iamcoming) and pulls the badge counts
 * (/system/v1/getpulllist) into PullDataManager; posts a CardUpdateEvent when they arrive.
 */
public class SyncTask extends BaseTask {

	public SyncTask() {
		super();
	}

	@Override
	protected Object doInBackground() throws Exception {
		ApiRequests.getAppStart();
		return pull();
	}

	/** Fetches the pull list; a good answer replaces PullDataManager's models. */
	static PullListResult pull() {
		PullListResult pulls = ApiRequests.getPullList();
		if (pulls != null && pulls.getStat() == 1) {
			PullDataManager.getInstance().update(pulls.getPulls());
		} else {
			Logger.warn("SyncTask", "pull list refused: " + (pulls == null ? null : pulls.getMsg()));
		}
		return pulls;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			EventBus.getDefault().post(new CardUpdateEvent());
		}
	}
}

package com.selvavik.hotel.task;

import de.greenrobot.event.EventBus;

/**
 * Runs when the signed-in user changes: the old user's badge counts are dropped and the new
 * user's are pulled.
 */
public class UserChangedTask extends BaseTask {

	public UserChangedTask() {
		super();
	}

	@Override
	protected Object doInBackground() throws Exception {
		PullDataManager.getInstance().clear();
		return SyncTask.pull();
	}

	@Override
	protected void onPostExecute(Object result) {
		EventBus.getDefault().post(new CardUpdateEvent());
	}
}

/*
 * Fetches the user's profile, saving it only on stat 1, then pulls the badge counts; onPostExecute
 * then posts a CardUpdateEvent whenever the task was not cancelled, even if the work failed.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.User;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.utility.UserPrefs;

import de.greenrobot.event.EventBus;

/**
 * After a login: stores the user's profile (/user/union/show) and pulls the user's badge counts.
 */
public class LoginSyncTask extends BaseTask {

	public LoginSyncTask(Context context) {
		super(context, false);
	}

	@Override
	protected Object doInBackground() throws Exception {
		User user = ApiRequests.getUserInfo();
		if (user != null && user.getStat() == 1) {
			UserPrefs.saveUser(user);
		}
		// Runs even when the profile was refused, so the counts refresh either way.
		SyncTask.pull();
		return user;
	}

	@Override
	protected void onPostExecute(Object result) {
		EventBus.getDefault().post(new CardUpdateEvent());
	}
}

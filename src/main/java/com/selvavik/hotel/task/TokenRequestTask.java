package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Asks the server for a device token (/user/union/authdevice) when none is stored, and stores it.
 */
public class TokenRequestTask extends BaseTask {

	public TokenRequestTask(Context context) {
		super(context, false);
	}

	@Override
	protected Object doInBackground() throws Exception {
		UserAuthResult auth = ApiRequests.authDevice();
		if (auth != null && auth.getStat() == 1 && !TextUtils.isEmpty(auth.getToken())) {
			Constants.setToken(auth.getToken());
		}
		return auth;
	}
}

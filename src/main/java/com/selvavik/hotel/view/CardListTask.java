package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Loads the bound and bindable member cards from /mmb/v1/boundlist. */
final class CardListTask extends BaseTask {

	CardListTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground() throws Exception {
		return ApiRequests.getBoundCards();
	}
}

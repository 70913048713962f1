/*
 * A background task that fetches the card of one brand type through ApiRequests.getMyCard. The
 * caller attaches a callback and runs it through TaskManager.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Loads one bound card of the user from /mmb/v1/mycard. */
final class CardDetailTask extends BaseTask {
	private final String brandType;
	boolean cache;

	CardDetailTask(Context context, String brandType) {
		super(context);
		this.brandType = brandType;
	}

	void setCache(boolean cache) {
		this.cache = cache;
	}

	@Override
	protected Object doInBackground() throws Exception {
		return ApiRequests.getMyCard(brandType);
	}
}

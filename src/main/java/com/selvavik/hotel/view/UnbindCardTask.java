package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.SessionStore;

/** Unbinds the user's card of a brand through /mmb/v1/unbinding, with the brand login kept for it. */
final class UnbindCardTask extends BaseTask {
	private final String brandType;

	UnbindCardTask(Context context, String brandType) {
		super(context, "正在解除绑定...");
		this.brandType = brandType;
	}

	@Override
	protected Object doInBackground() throws Exception {
		String loginName = SessionStore.get(getContext(), BrandHelper.getBrandId(brandType)).getValue("username");
		return ApiRequests.unbindCard(brandType, loginName);
	}
}

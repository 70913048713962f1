// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient), which no public registry
// serves. It only records the registration; no push service is contacted.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
	public static volatile String registeredAppId;
	public static volatile String registeredAppKey;

	private MiPushClient() {
	}

	public static void registerPush(Context context, String appId, String appKey) {
		registeredAppId = appId;
		registeredAppKey = appKey;
	}
}

/*
 * Process-wide static state for app, device and session values. Most fields are plain mutable
 * statics written elsewhere. token and uid go through setters that persist new values with
 * UserPrefs under the keys "token" and "uid" and ignore empty or unchanged input; setUid also
 * starts a UserChangedTask. isLoggedIn works out login status from the token alone.
 */
package com.selvavik.hotel.data;

import android.text.TextUtils;

import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.UserChangedTask;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;

public final class Constants {
	public static String appVersion;
	public static String versionShow;
	public static String clientVersion;
	public static String cityUrl;
	public static int screenWidth;
	public static int screenHeight;
	public static String appType;
	public static String appBrand;
	public static float scaledDensity;
	public static float density;
	public static int densityDpi;
	public static String uid;
	public static String token;
	public static String pushToken;
	public static String searchFrom;
	public static String uuid;
	public static String version;
	public static String channel;
	public static String imei;
	public static final String[] brands = {
			"如家",
			"汉庭",
			"锦江之星",
			"速8",
			"格林豪泰",
			"布丁",
			"莫泰",
			"7天",
			"银座佳驿",
			"维也纳"
		};
	public static String appChannel = "";

	public static boolean isDebug = false;

	/** Union的baseurl */
	public static String unionBaseUrl = "http://union.example";

	public static String deviceId = "";
	public static String simSerialNumber = "";
	public static String wifiMac = "";
	public static String deviceInfo = "";

	public static void setToken(final String token) {
		// Empty or null tokens and the current token are ignored, so the prefs write and the log
		// happen only on a real change.
		if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, Constants.token)) {
			Logger.info("Constants", "token changed");
			UserPrefs.saveString(InnmallApp.getInstance(), "token", token);
			Constants.token = token;
		}
	}

	public static void setUid(final String uid) {
		// A new non-empty uid is saved, then the previous user's tasks are cancelled (none when
		// the stored uid is first loaded at start) and a UserChangedTask submitted; repeated or
		// empty uids do nothing.
		if (!TextUtils.equals(Constants.uid, uid) && !TextUtils.isEmpty(uid)) {
			Logger.info("Constants", ListUtils.concat("uid change from", Constants.uid, "to:", uid));
			UserPrefs.saveString(InnmallApp.getInstance(), "uid", uid);
			// This must be read before the assignment below overwrites the old uid; after it, the
			// flag would always be true, and a first load would cancel tasks too.
			boolean hadUser = !TextUtils.isEmpty(Constants.uid);
			Constants.uid = uid;

			if (hadUser) TaskManager.cancelAll();
			TaskManager.execute(new UserChangedTask());
		}
	}

	public static boolean isLoggedIn() {
		// A null or empty token counts as logged out, and so does a token starting with "device";
		// any other non-empty token counts as logged in.
		return !TextUtils.isEmpty(Constants.token) && !Constants.token.startsWith("device");
	}

	public static String phoneNumber = "";

	public static boolean isInitialized = false;

	public static boolean isDeviceInfoLoaded = false;
}

// Stand-in for the WeChat app and its SDK (share to chats / moments, sign-in, pay). It talks to no
// one: shares are recorded here, sign-in answers "not signed in" and pay answers "unpaid" unless a
// test changed that through the *ForTest methods.
package com.tencent.mm.sdk;

import android.content.Context;

public final class WeChatService {

	/** Scene of a share: a chat. */
	public static final int SCENE_SESSION = 0;
	/** Scene of a share: moments. */
	public static final int SCENE_TIMELINE = 1;

	public static int shareCount;
	public static int lastScene = -1;
	public static String lastTitle;
	public static String lastDescription;
	public static byte[] lastThumb;
	public static String lastUrl;
	public static String lastPrepayId;

	private static String signInCode;
	private static boolean payResult;

	private WeChatService() {
	}

	/** Records the share as the last one; returns true (sent). */
	public static synchronized boolean share(Context context, int scene, String title, String desc, byte[] thumb, String url) {
		shareCount++;
		lastScene = scene;
		lastTitle = title;
		lastDescription = desc;
		lastThumb = thumb;
		lastUrl = url;
		return true;
	}

	/** The sign-in code, or null: not signed in (unless a test called signInForTest). */
	public static synchronized String authorize(Context context) {
		return signInCode;
	}

	/** Whether the payment went through: false (unpaid) unless a test called payForTest(true). */
	public static synchronized boolean pay(Context context, String prepayId) {
		lastPrepayId = prepayId;
		return payResult;
	}

	public static synchronized void signInForTest(String code) {
		signInCode = code;
	}

	public static synchronized void payForTest(boolean paid) {
		payResult = paid;
	}

	public static synchronized void resetForTest() {
		shareCount = 0;
		lastScene = -1;
		lastTitle = null;
		lastDescription = null;
		lastThumb = null;
		lastUrl = null;
		lastPrepayId = null;
		signInCode = null;
		payResult = false;
	}
}

package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.event.PayEvent;
import com.selvavik.hotel.model.WeixinPayParam;
import com.tencent.mm.sdk.WeChatService;

import java.io.ByteArrayOutputStream;

import de.greenrobot.event.EventBus;

/**
 * Sends shares and payments to WeChat. scene 0 is a chat, 1 is moments.
 */
public final class WeChatSender {

	/** WeChat's code for a payment the user did not complete. */
	public static final int ERR_USER_CANCEL = -2;

	private WeChatSender() {
	}

	public static boolean sendWebPage(Context context, String title, String desc, byte[] thumb, String url, int scene) {
		return shared(WeChatService.share(context, scene, title, desc, thumb, url), scene);
	}

	public static boolean sendText(Context context, String text, int scene) {
		return shared(WeChatService.share(context, scene, text, text, null, null), scene);
	}

	public static boolean sendImage(Context context, Bitmap image, int scene) {
		if (image == null) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		return shared(WeChatService.share(context, scene, null, null, out.toByteArray(), null), scene);
	}

	/** A share that went out is announced with a RefreshEvent. */
	private static boolean shared(boolean sent, int scene) {
		if (sent) {
			EventBus.getDefault().post(new RefreshEvent(scene));
		}
		return sent;
	}

	/** Hands the prepay id to WeChat; its answer comes back as a PayEvent (errCode 0: paid). */
	public static void pay(Activity activity, WeixinPayParam param) {
		boolean paid = param != null && WeChatService.pay(activity, param.getPrepayId());
		EventBus.getDefault().post(new PayEvent(paid ? 0 : ERR_USER_CANCEL));
	}
}

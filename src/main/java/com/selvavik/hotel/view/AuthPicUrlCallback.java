/*
 * Receives the captcha URL result and forwards it to the AuthPic handler. A stat of 1 with a
 * non-empty codeUrl sends message 1 to load the image. A failure sends message 2 with the
 * exception's message, or with HttpErrorHandler's text when the exception has no message.
 */
package com.selvavik.hotel.view;

import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.protocol.model.AuthPicUrl;
import com.selvavik.hotel.task.ListTaskCallback;

/** 执行更新图片判断码信息任务 */
final class AuthPicUrlCallback implements ListTaskCallback {
	final AuthPic authPic;

	AuthPicUrlCallback(AuthPic authPic) {
		super();
		this.authPic = authPic;
	}

	@Override
	public void onResult(Object result, Exception e) {
		AuthPicUrl authPicUrl = (AuthPicUrl) result;
		if (authPicUrl == null || authPicUrl.getStat() != 1) {
			// A failed answer that comes without an exception posts nothing.
			if (e != null) {
				Message.obtain(authPic.handler, 2, e.getMessage() != null ? e.getMessage()
						: HttpErrorHandler.getErrorMessage(authPic, e))
						.sendToTarget();
			}
		} else {
			if (authPicUrl.result != null
					&& !TextUtils.isEmpty(authPicUrl.result.codeUrl)) {
				Message.obtain(authPic.handler, 1, authPicUrl.result.codeUrl)
						.sendToTarget();
			}
		}
	}
}

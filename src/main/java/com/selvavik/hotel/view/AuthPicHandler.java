/*
 * Main-thread handler for the AuthPic captcha screen. Message 1 carries an image URL: it logs the
 * display size, loads the captcha image and hides the progress bar. Message 2 carries text that is
 * shown as a short toast. Other codes are ignored.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtil;

/** 执行更新图片判断码信息任务 */
final class AuthPicHandler extends Handler {
	final AuthPic authPic;

	AuthPicHandler(AuthPic authPic) {
		super();
		this.authPic = authPic;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Logger.debug(
					"SystemDis",
					"Height:"
							+ authPic.getWindowManager().getDefaultDisplay()
									.getHeight()
							+ "Width"
							+ authPic.getWindowManager().getDefaultDisplay()
									.getWidth());
			authPic.captchaImage.setImageUrl(msg.obj.toString());
			authPic.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			ToastUtil.makeText(authPic, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}

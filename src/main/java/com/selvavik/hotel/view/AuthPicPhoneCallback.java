/*
 * Handles the phone check result on AuthPic. A stat of 1 with validateCode "1" posts the server
 * message to the handler as a toast and loads a new captcha. Any other stat-1 answer opens
 * PhoneLoginCommitActivity with the phone, a captcha-passed flag and the update-phone flag, then
 * closes this screen with a transition. Other stats toast the message, and a null result goes to
 * the HTTP error handler with the task's exception.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.protocol.model.VarifyPhone;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.widget.ToastUtil;

/** 执行手机号获取服务任务 */
final class AuthPicPhoneCallback implements TaskCallback {
	final AuthPic authPic;

	AuthPicPhoneCallback(AuthPic authPic) {
		super();
		this.authPic = authPic;
	}

	@Override
	public void onResult(Object result, BaseTask source, Exception e) {
		VarifyPhone answer = (VarifyPhone) result;
		if (answer != null) {
			if (answer.getStat() == 1) {
				if (answer.validateCode != null
						&& "1".equals(answer.validateCode)) {
					Message.obtain(authPic.handler, 2, answer.getMsg())
							.sendToTarget();
					authPic.loadCaptcha();
					return;
				} else {
					Intent i = new Intent(authPic,
							PhoneLoginCommitActivity.class);
					Bundle b = new Bundle();
					b.putString("phone", authPic.phoneNum);
					b.putBoolean("AuthPicRight", true);
					b.putBoolean("UpDatePhone", authPic.updatePhone);
					i.putExtras(b);
					authPic.startActivity(i);
				}
				// Only the second branch gets here: a wrong code keeps the screen for the new captcha.
				authPic.finish();
				ActivityTransitions.applyTransition(authPic);
			} else {

				ToastUtil.show(authPic, answer.getMsg());
			}
		} else {
			HttpErrorHandler.handle(authPic, e);
		}
	}
}

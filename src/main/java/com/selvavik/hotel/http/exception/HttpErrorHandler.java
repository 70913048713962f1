/*
 * Maps a request exception to a Chinese message for the user and, when asked, shows it as a toast.
 * A HttpException with a positive code reads as "server busy" plus that code. One caused by an
 * IOException reads as a network failure, and any other HttpException as a parse failure. A bare
 * IOException is a network failure; anything else gets a generic message.
 */
package com.selvavik.hotel.http.exception;

import android.content.Context;

import com.selvavik.hotel.widget.ToastUtil;

import java.io.IOException;

/**
 * Turns a request failure into a message for the user.
 */
public final class HttpErrorHandler {

	private HttpErrorHandler() {
	}

	public static void handle(Context context, Exception e) {
		// With a null context nothing is shown and the message is dropped.
		if (context != null) {
			ToastUtil.show(context, getErrorMessage(context, e));
		}
	}

	public static String getErrorMessage(Context context, Exception e) {
		if (e instanceof HttpException) {
			HttpException he = (HttpException) e;
			if (he.getCode() > 0) {
				return "服务器繁忙，请稍后再试(" + he.getCode() + ")";
			}
			if (he.getCause() instanceof IOException) {
				return "网络连接失败，请检查网络设置";
			}
			return "数据解析失败，请稍后再试";
		}
		if (e instanceof IOException) {
			return "网络连接失败，请检查网络设置";
		}
		return "请求失败，请稍后再试";
	}

	/** As getErrorMessage; with toast set the message is also shown. */
	public static String getErrorMessage(Context context, Exception e, boolean toast) {
		String msg = getErrorMessage(context, e);
		if (toast && context != null) {
			ToastUtil.show(context, msg);
		}
		return msg;
	}
}

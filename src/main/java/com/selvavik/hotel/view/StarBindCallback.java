/*
 * Handles the brand site's answer to a binding started from the web view. Status 1 toasts success
 * and reloads the page; any other status toasts the brand's message, or a default failure text
 * when that message is empty.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.webhacker.WebActionCallback;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.Map;

/** The brand's user info for "starbind" is read: the page is reloaded to show the bound card. */
final class StarBindCallback implements WebActionCallback {
	final WebViewFragment fragment;
	final String cardType;

	StarBindCallback(WebViewFragment fragment, String cardType) {
		this.fragment = fragment;
		this.cardType = cardType;
	}

	@Override
	public void onResponse(Map<String, Object> result, BaseTask task, int status, String message) {
		// The fragment may be detached by the time the answer arrives, and without an activity
		// there is no context for a toast.
		if (fragment.getActivity() == null) {
			return;
		}
		if (status == 1) {
			ToastUtil.show(fragment.getActivity(), "绑定成功");
			if (fragment.webView != null) {
				fragment.webView.reload();
			}
		} else {
			ToastUtil.show(fragment.getActivity(), TextUtils.isEmpty(message) ? "绑定失败" : message);
		}
	}
}

/*
 * Passes a finished web action back to page JavaScript. The result map is copied, tagged with
 * action, status and msg, turned into JSON with fastjson, and run as a javascript: URL that calls
 * the callback the page named.
 */
package com.selvavik.hotel.view;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.webhacker.WebActionCallback;

import java.util.HashMap;
import java.util.Map;

/** A page's engine_executeAction has run: its callback gets the outcome as JSON. */
final class ActionCallback implements WebActionCallback {
	final WebViewFragment fragment;
	final String action;
	final String callback;

	ActionCallback(WebViewFragment fragment, String action, String callback) {
		this.fragment = fragment;
		this.action = action;
		this.callback = callback;
	}

	@Override
	public void onResponse(Map<String, Object> result, BaseTask task, int status, String message) {
		// The fragment's WebView may be gone by the time the action completes.
		if (fragment.webView == null) {
			return;
		}
		Map<String, Object> reply = new HashMap<String, Object>();
		if (result != null) {
			reply.putAll(result);
		}
		// Put after putAll, so these keys override entries of the same name in result.
		reply.put("action", action);
		reply.put("status", status);
		reply.put("msg", message);
		fragment.webView.loadUrl("javascript:" + callback + "(" + JSON.toJSONString(reply) + ")");
	}
}

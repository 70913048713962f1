package com.selvavik.hotel.view.wxapi;

/** WeChat's answer to a sign-in request: the auth code, empty when the user declined. */
public final class WxAuthResult {
	public String code;

	public WxAuthResult(String code) {
		this.code = code;
	}
}

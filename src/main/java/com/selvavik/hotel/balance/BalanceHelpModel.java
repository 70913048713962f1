package com.selvavik.hotel.balance;

import com.selvavik.hotel.model.BaseModel;

/** Answer of /user/union/balancenotice: the text explaining the balance. */
public class BalanceHelpModel extends BaseModel {
	private String notice;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}

package com.selvavik.hotel.balance;

import com.selvavik.hotel.model.BaseModel;

/** Answer of /user/union/balanceamount: the balance left, in whole yuan. */
public class BalanceAmountModel extends BaseModel {
	private String amountLefts;

	public String getAmountLefts() {
		return amountLefts;
	}

	public void setAmountLefts(String amountLefts) {
		this.amountLefts = amountLefts;
	}
}

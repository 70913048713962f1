package com.selvavik.hotel.balance;

import com.selvavik.hotel.model.BillingListModel;

/** Carries one loaded page of billings to AccountDetailsActivity. */
public final class BillingListEvent {
	private final BillingListModel model;

	public BillingListEvent(BillingListModel model) {
		this.model = model;
	}

	public BillingListModel getModel() {
		return model;
	}
}

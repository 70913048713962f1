package com.selvavik.hotel.balance;

/** Carries the loaded balance amount to MyBalanceActivity. */
public final class BalanceAmountEvent {
	public final BalanceAmountModel model;

	public BalanceAmountEvent(BalanceAmountModel model) {
		this.model = model;
	}
}

package com.selvavik.hotel.balance;

/** Carries the balance help notice to MyBalanceActivity. */
public final class BalanceHelpEvent {
	public final BalanceHelpModel model;

	public BalanceHelpEvent(BalanceHelpModel model) {
		this.model = model;
	}
}

/*
 * Finishes its BillingDetailsActivity on any click, closing the screen directly instead of calling
 * another method.
 */
package com.selvavik.hotel.balance;

import android.view.View;

/** Back button of the billing detail screen. */
final class BillingDetailsLeftClickListener implements View.OnClickListener {
	final BillingDetailsActivity activity;

	BillingDetailsLeftClickListener(BillingDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}

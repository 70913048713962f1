/*
 * Opens BillingDetailsActivity for the billing bound to one list row, starting it from the
 * adapter's activity and passing the billing as the serializable "billing" extra that the details
 * screen reads.
 */
package com.selvavik.hotel.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selvavik.hotel.model.Billing;

final class BillingItemClickListener implements OnClickListener {

	final BillingListAdapter adapter;
	final Billing billing;
	
	BillingItemClickListener(BillingListAdapter adapter, Billing billing) {
		this.adapter = adapter;
		this.billing = billing;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity,BillingDetailsActivity.class);
		Bundle bf = new Bundle();
		bf.putSerializable("billing", billing);
		intent.putExtras(bf);
		adapter.activity.startActivity(intent);
	}
}

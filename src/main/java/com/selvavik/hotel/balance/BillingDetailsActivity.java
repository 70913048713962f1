/*
 * Shows one transaction in an expandable list built by BalanceListAdapter; the transaction arrives
 * as the serializable "billing" extra set by BillingItemClickListener. The first group opens
 * expanded, and group clicks go to BillingGroupClickListener.
 */
package com.selvavik.hotel.balance;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Billing;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;

/**
 * 交易明细详细界面
 * 
 *
 */
public class BillingDetailsActivity extends InnBaseActivity {

	@ViewInject(id = R.id.lv_billingDetails)
	ExpandableListView listView;
	
	private Billing billing;
	BalanceListAdapter adapter;
	
	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billing_details);
		Bundle bf = getIntent().getExtras();
		// Expects the intent extras to be present and to hold a Billing under "billing".
		billing = (Billing) bf.getSerializable("billing");
		adapter = new BalanceListAdapter(this, billing);
		titleBar.setTitle(getString(R.string.billing_details));
		titleBar.getLeftItem().setOnClickListener(new BillingDetailsLeftClickListener(this));
		listView.setAdapter(adapter);
		// expandGroup(0) expects the adapter to provide at least one group.
		listView.expandGroup(0);
		listView.setOnGroupClickListener(new BillingGroupClickListener(this));
	}

}

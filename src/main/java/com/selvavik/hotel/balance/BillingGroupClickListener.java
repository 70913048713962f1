package com.selvavik.hotel.balance;

import android.view.View;
import android.widget.ExpandableListView;

/** The single billing group stays expanded: a tap on its header is consumed. */
final class BillingGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final BillingDetailsActivity activity;

	BillingGroupClickListener(BillingDetailsActivity activity) {
		this.activity = activity;
	}

	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}

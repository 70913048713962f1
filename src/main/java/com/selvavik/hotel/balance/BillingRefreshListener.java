/*
 * On a pull to refresh, empties the activity's billing list, sets paging back to page 1 and
 * reloads with the current direction.
 */
package com.selvavik.hotel.balance;

import android.widget.ListView;

import com.selvavik.hotel.widget.PullToRefresh.OnRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

/** Pull to refresh reloads the current filter from page 1. */
final class BillingRefreshListener implements OnRefreshListener<ListView> {
	final AccountDetailsActivity activity;

	BillingRefreshListener(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is replaced with a new empty one rather than cleared, and the adapter is told
		// before the load starts.
		activity.billings = new java.util.ArrayList<com.selvavik.hotel.model.Billing>();
		activity.adapter.notifyDataSetChanged();
		activity.pageIndex = 1;
		activity.loadBillings(activity.direction, "1", false);
	}
}

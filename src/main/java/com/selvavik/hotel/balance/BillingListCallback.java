/*
 * Receives BalanceListTask results. A model with stat 1 is posted as a BillingListEvent for
 * AccountDetailsActivity to handle on the main thread. Any other stat hides the footer, ends a
 * running pull-to-refresh and shows the model's message as a long toast.
 */
package com.selvavik.hotel.balance;

import android.view.View;
import android.widget.Toast;

import com.selvavik.hotel.model.BillingListModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

import de.greenrobot.event.EventBus;

final class BillingListCallback implements TaskCallback {

	final AccountDetailsActivity activity;

	BillingListCallback(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object object, BaseTask task, Exception exception) {
		BillingListModel model = (BillingListModel) object;

		if (model.getStat() == 1) {
			EventBus.getDefault().post(
					new BillingListEvent(model));
		} else {
			activity.footerView.setVisibility(View.INVISIBLE);
			if (activity.listView.isRefreshing()) {
				
				 activity.listView.onRefreshComplete();
				
			 }
			Toast.makeText(activity, model.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Pull-to-refresh hook for the balance scroll view. It reloads the wallet through
 * UserBalanceActivity.refresh, passing false and no text, where the reload after a recharge passes
 * true and a progress string.
 */
package com.selvavik.hotel.view;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.OnRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

final class BalanceRefreshListener implements OnRefreshListener<ScrollView> {
    final UserBalanceActivity activity;

    BalanceRefreshListener(UserBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        UserBalanceActivity.refresh(activity, false, null);
    }
}

/*
 * Click handler that opens the pay dialog for the balance screen. The entered password continues
 * through RechargePasswordCallback, which keeps this listener in order to reach the activity.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.pay.PayDialog;

final class BalanceRechargeListener implements View.OnClickListener {
    final UserBalanceActivity activity;

    BalanceRechargeListener(UserBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayDialog.show(activity, new RechargePasswordCallback(this));
    }
}

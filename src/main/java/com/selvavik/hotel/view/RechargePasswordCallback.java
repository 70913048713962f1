/*
 * Second step of a recharge. It takes the password typed in the pay dialog and starts a PayRequest
 * for the balance activity. The outcome goes to RechargeResultCallback, which reaches the activity
 * through this object's owner.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.pay.PayPasswordCallback;
import com.selvavik.hotel.pay.PayRequest;

final class RechargePasswordCallback implements PayPasswordCallback {
    final BalanceRechargeListener owner;

    RechargePasswordCallback(BalanceRechargeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPassword(String password) {
        PayRequest request = new PayRequest(owner.activity, password,
                new RechargeResultCallback(this));
        request.start();
    }
}

/*
 * Last step of a recharge. On success it posts a LoginStateEvent and reloads the balance with a
 * progress text, reaching the activity through owner.owner; a failed payment triggers nothing
 * here.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.event.LoginStateEvent;
import com.selvavik.hotel.pay.PayResultCallback;

import de.greenrobot.event.EventBus;

final class RechargeResultCallback extends PayResultCallback {
    final RechargePasswordCallback owner;

    RechargeResultCallback(RechargePasswordCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onPayResult(boolean success) {
        if (success) {
            EventBus.getDefault().post(new LoginStateEvent());
            UserBalanceActivity.refresh(owner.owner.activity, true, "正在刷新...");
        }
    }
}

/*
 * Background task whose work is a single ApiRequests.getWalletDetail call; its return value is the
 * task's result.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

final class BalanceDetailTask extends BaseTask {

    @Override
    protected final Object doInBackground() {

        return ApiRequests.getWalletDetail();
    }

    public BalanceDetailTask(Context context) {
        super(context, false);
    }
}

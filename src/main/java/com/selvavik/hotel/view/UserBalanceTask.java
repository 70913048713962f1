package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * Background task that fetches the wallet balance.
 */
final class UserBalanceTask extends BaseTask {
    @Override
    protected final Object request() {

        return ApiRequests.getWallet();
    }

    public UserBalanceTask(Context context) {
        super(context, false);
    }
}

package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/**
 * Background task that fetches the wallet balance.
 */
final class UserBalanceTask extends BaseTask {
    @Override
    protected final Object doInBackground() {

        return ApiRequests.getWallet();
    }

    public UserBalanceTask(Context context) {
        super(context, false);
    }

    /** The progress text shown while a reload after a recharge runs. */
    final void setProgressText(String progressText) {
        setProgressMessage(progressText);
    }
}

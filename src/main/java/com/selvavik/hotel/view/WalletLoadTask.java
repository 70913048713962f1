/*
 * Background task returning ApiRequests.getWalletList's result; unlike the sibling tasks, it
 * passes false to BaseTask instead of a progress message.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Loads the wallet's rows from /innmallpay/walletlist. */
final class WalletLoadTask extends BaseTask {

    WalletLoadTask(Context context) {
        super(context, false);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.getWalletList();
    }
}

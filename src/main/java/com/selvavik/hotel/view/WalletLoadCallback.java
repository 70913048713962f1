package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.UserWallet;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * Shows the loaded wallet. A failure on the first load shows the error page with a retry; a later
 * reload that fails only toasts and keeps the rows shown.
 */
final class WalletLoadCallback implements TaskCallback, View.OnClickListener {
    final UserWalletActivity activity;
    final boolean init;

    WalletLoadCallback(UserWalletActivity activity, boolean init) {
        this.activity = activity;
        this.init = init;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        UserWallet wallet = (UserWallet) result;
        if (wallet != null && wallet.getStat() == 1) {
            activity.wallet = wallet;
            UserWalletActivity.showWallet(activity);
            activity.updateCardCount();
            return;
        }
        String msg = wallet != null ? wallet.getMsg() : HttpErrorHandler.getErrorMessage(activity, e);
        if (init || activity.wallet == null) {
            activity.netContainer.showError(msg, this);
        } else {
            UserWalletActivity.showWallet(activity);
            ToastUtil.show(activity, msg);
        }
    }

    @Override
    public void onClick(View v) {
        UserWalletActivity.reload(activity);
    }
}

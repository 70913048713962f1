/*
 * Applies a wallet load to the balance screen. The refresh view is always told whether the load
 * worked. A good reply (stat 1) then replaces activity.balance and redraws the screen, while a
 * failure is shown either as a page error or as a lighter message, depending on showError.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.event.LoginStateEvent;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.UserBalance;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

final class BalanceResultCallback implements TaskCallback {
    /**
     * True shows failures through activity.showError; false uses a toast for a rejected reply and
     * HttpErrorHandler.handle when no reply arrived.
     */
    final boolean showError;

    final UserBalanceActivity activity;

    BalanceResultCallback(UserBalanceActivity activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        UserBalance wallet = (UserBalance) result;
        if (wallet != null) {
            if (wallet.getStat() == 1) {
                activity.refreshView.onRefreshComplete(true);
                // The event fires only when an earlier balance exists and its balance text
                // differs, so the first load posts nothing. The comparison must run before the
                // assignment below overwrites the old value.
                if ((activity.balance != null) && !TextUtils.equals(activity.balance.balance, wallet.balance)) {
                    EventBus.getDefault().post(new LoginStateEvent());
                }
                activity.balance = wallet;
                activity.showContent();
                UserBalanceActivity.showBalance(activity);
            } else {
                activity.refreshView.onRefreshComplete(false);
                if (showError) {
                    activity.showError(wallet.getMsg());
                } else {
                    ToastUtil.show(activity, wallet.getMsg());
                }
            }
        } else {
            activity.refreshView.onRefreshComplete(false);
            if (showError) {
                activity.showError(HttpErrorHandler.getErrorMessage(activity, exception));
            } else {
                HttpErrorHandler.handle(activity, exception);
            }
        }
    }
}

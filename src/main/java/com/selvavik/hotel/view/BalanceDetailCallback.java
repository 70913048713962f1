/*
 * Handles the wallet detail load. On stat 1 it stores the result on the activity and shows it;
 * otherwise it shows an error message on screen. That message is the server's msg for a rejected
 * reply, or comes from HttpErrorHandler when no result arrived.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.UserBalanceDetail;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

final class BalanceDetailCallback implements TaskCallback {
    final UserBalanceDetailActivity activity;

    BalanceDetailCallback(UserBalanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        UserBalanceDetail detail = (UserBalanceDetail) result;
        if (detail != null) {
            if (detail.getStat() == 1) {
                // Stored first because BalanceDetailAdapter reads activity.detail when the list is
                // drawn.
                activity.detail = detail;
                activity.showContent();
                UserBalanceDetailActivity.showDetail(activity);
            } else {
                activity.showError(detail.getMsg());
            }
        } else {
            activity.showError(HttpErrorHandler.getErrorMessage(activity, exception));
        }
    }
}

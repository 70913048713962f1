/*
 * Handles the RetrievePwTask answer. A null result means the request failed, and e goes to
 * HttpErrorHandler. Stat 1 confirms the reset and closes the screen. Any other stat shows the
 * server's msg while the screen stays open for another try.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Closes the retrieve screen once the new password is set. */
final class RetrievePwListener implements TaskCallback {
    final UserRetrievePwActivity activity;
    final String phone;
    final String password;
    final String email;

    RetrievePwListener(UserRetrievePwActivity activity, String phone, String password, String email) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.email = email;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel model = (BaseModel) result;
        if (model == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (model.getStat() == 1) {
            // Uses the application context, so the toast outlives the activity finished just
            // after.
            ToastUtil.show(InnmallApp.getInstance(), "密码已重置");
            activity.finish();
        } else {
            ToastUtil.show(activity, model.getMsg());
        }
    }
}

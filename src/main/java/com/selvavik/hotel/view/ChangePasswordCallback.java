/*
 * Handles the answer to a ChangePasswordTask for UserPasswordActivity. A null result reports the
 * request's exception, and a stat other than 1 shows the server message and keeps the screen open.
 * Only stat 1 hands the new password back to the caller and leaves the screen.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Closes the password screen once the server accepted the new password. */
final class ChangePasswordCallback implements TaskCallback {
    final UserPasswordActivity activity;
    final String newPassword;

    ChangePasswordCallback(UserPasswordActivity activity, String newPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel model = (BaseModel) result;
        if (model == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (model.getStat() == 1) {
            // The toast is shown on the application instance rather than on the activity that is
            // about to close.
            ToastUtil.show(InnmallApp.getInstance(), "修改成功");
            // The caller receives the new password under the "password" extra together with
            // RESULT_OK.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("password", newPassword));
            activity.goBack();
        } else {
            ToastUtil.show(activity, model.getMsg());
        }
    }
}

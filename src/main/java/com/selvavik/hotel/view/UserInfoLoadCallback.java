/*
 * Handles the loaded profile. A null result means the request failed, and the exception goes to
 * the HTTP error handler. Stat 1 stores the user in the static currentUser, then fills the form
 * through applyUser; any other stat toasts the server's message.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Shows the profile loaded from the server. */
final class UserInfoLoadCallback implements TaskCallback {
    final UserInfoActivity activity;

    UserInfoLoadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        User user = (User) result;
        if (user == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (user.getStat() == 1) {
            UserInfoActivity.currentUser = user;
            UserInfoActivity.applyUser(activity, user);
        } else {
            ToastUtil.show(activity, user.getMsg());
        }
    }
}

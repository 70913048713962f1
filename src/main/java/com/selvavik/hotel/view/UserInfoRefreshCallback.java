/*
 * Handles a user reload for the user center without navigating. Stat 1 refreshes the center's
 * login state, other stats toast the server's msg, and a missing result sends the exception to
 * HttpErrorHandler.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

final class UserInfoRefreshCallback implements TaskCallback {
    final UserCenterActivity activity;

    UserInfoRefreshCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        User user = (User) result;
        if (user != null) {
            if (user.getStat() == 1) {
                activity.refreshUserState();
            } else {
                ToastUtil.show(activity.getActivity(), user.getMsg());
            }
        } else {
            HttpErrorHandler.handle(activity.getActivity(), exception);
        }
    }
}

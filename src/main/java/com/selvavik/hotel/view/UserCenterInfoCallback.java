/*
 * Handles a user reload started from the user center. On stat 1 the center refreshes its login
 * state and opens UserInfoActivity. Other stats toast the server's msg, and a missing result
 * passes the exception to HttpErrorHandler.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

final class UserCenterInfoCallback implements TaskCallback {
    final UserCenterActivity activity;

    UserCenterInfoCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        User user = (User) result;
        if (user != null) {
            if (user.getStat() == 1) {
                activity.refreshUserState();
                UserInfoActivity.launch(activity.getActivity());
            } else {
                ToastUtil.show(activity.getActivity(), user.getMsg());
            }
        } else {
            HttpErrorHandler.handle(activity.getActivity(), exception);
        }
    }
}

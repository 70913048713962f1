/*
 * Handles the server's reply to logout. A null result goes to HttpErrorHandler. Stat 1 clears the
 * stored login, starts UserChangedTask and leaves the profile screen, and any other stat shows the
 * server's message.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.UserChangedTask;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.widget.ToastUtil;

/** After the server ends the session, forgets the stored login and its pulled badges, and leaves the profile. */
final class LogoutCallback implements TaskCallback {
    final UserInfoActivity activity;

    LogoutCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel model = (BaseModel) result;
        if (model == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (model.getStat() == 1) {
            // The local login is cleared only after the server confirms, so a failed call leaves
            // the user signed in on this device.
            UserPrefs.clearLogin(activity);
            TaskManager.execute(new UserChangedTask());
            activity.goBack();
        } else {
            ToastUtil.show(activity, model.getMsg());
        }
    }
}

/*
 * Reads the RegisterTask result as a BaseModel. A null result means the request failed, and the
 * exception goes to HttpErrorHandler. Stat 1 closes the register screen, and any other stat shows
 * the server's msg.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** A registered user goes back to the login screen; a refusal shows the server's message. */
final class RegisterListener implements TaskCallback {
    final UserRegisterActivity activity;

    RegisterListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel model = (BaseModel) result;
        if (model == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (model.getStat() == 1) {
            // The toast uses the application context, so it stays up after the activity finishes
            // on the next line.
            ToastUtil.show(InnmallApp.getInstance(), "注册成功");
            activity.finish();
        } else {
            ToastUtil.show(activity, model.getMsg());
        }
    }
}

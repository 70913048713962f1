package com.selvavik.hotel.webhacker;

import android.app.Activity;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.widget.PopupDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the user in on a brand website (the rule's "login" action, with the username and passwd
 * saved in the brand's FormSaver) and records the login in FormSaver.
 */
public final class WebLoginTask {
    private final Activity activity;
    private final int brandId;
    private final HashMap<String, Object> params;
    private final boolean showDialog;

    public WebLoginTask(Activity activity, int brandId, HashMap<String, Object> params, boolean showDialog, Object extra) {
        this.activity = activity;
        this.brandId = brandId;
        this.params = params;
        this.showDialog = showDialog;
    }

    /**
     * Runs the login. The dialog, when given, is shared with the login and stays with the caller
     * through the callback. silent keeps failures from being shown by the task itself.
     */
    public void execute(HashMap<String, Object> loginParams, final LoginResultCallback callback, PopupDialog dialog,
                        boolean silent, boolean keepDialog) {
        WebActionTask task = WebActionTask.create(activity, "login", brandId);
        task.setParams(params);
        task.setParams(loginParams);
        task.setSilent(true);
        if (dialog != null) {
            task.setProgressDialog(dialog);
        }
        if (showDialog) {
            task.showDialog();
        }
        final String loginType = loginParams != null && loginParams.get("logintype") != null
                ? loginParams.get("logintype").toString() : "";
        task.setCallback(new WebActionCallback() {
            @Override
            public void onResponse(Map<String, Object> result, BaseTask t, int status, String message) {
                FormSaver saver = FormSaver.getInstance(activity, brandId);
                if (status == 1) {
                    saver.setLoginType(loginType);
                }
                saver.setLoggedIn(status == 1);
                if (callback != null) {
                    callback.onLoginResult(t, result, status == 1, message);
                }
            }
        });
        TaskManager.execute(task);
    }
}

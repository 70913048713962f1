/*
 * Follows up an authorization task for UserInfoActivity. Only a reply with stat 1 and a non-empty
 * token counts, and markLoadRequested then runs. If a WxAuthResult was given and
 * activity.loadRequested is true, an empty code shows a failure toast, while a present code calls
 * loadUserInfo. Any other reply is ignored without a message.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.view.wxapi.WxAuthResult;
import com.selvavik.hotel.widget.ToastUtil;

final class UserAuthCallback implements TaskCallback {
    final WxAuthResult wxAuth;
    final UserInfoActivity activity;

    UserAuthCallback(UserInfoActivity activity, WxAuthResult authResult) {
        this.activity = activity;
        wxAuth = authResult;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        UserAuthResult authResult = (UserAuthResult) result;
        if ((authResult != null) && (authResult.getStat() == 1) && !TextUtils.isEmpty(authResult.getToken())) {
            UserInfoActivity.markLoadRequested(activity);
            if ((wxAuth != null) && activity.loadRequested) {
                if (TextUtils.isEmpty(wxAuth.code)) {
                    ToastUtil.makeText(activity, "授权失败~", ToastUtil.TYPE_NORMAL).show();
                } else {
                    activity.loadUserInfo();
                }
            }
        }
    }
}

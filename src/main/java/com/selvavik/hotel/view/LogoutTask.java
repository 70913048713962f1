/*
 * Background task whose result is the reply of ApiRequests.logout, which LogoutCallback reads. The
 * context and progress message are passed on to BaseTask.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Ends the session on the server through /user/union/logout. */
final class LogoutTask extends BaseTask {

    LogoutTask(Context context, UserInfoActivity activity, String progressMsg) {
        super(context, progressMsg);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.logout();
    }
}

/*
 * Sends the phone, email and new password in one call to ApiRequests.resetPassword and returns its
 * answer unchanged. RetrievePwListener casts that answer to BaseModel, so it is expected to be a
 * BaseModel or null.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Sets a new password for the account of a phone through /user/union/modifyforgetmsg. */
final class RetrievePwTask extends BaseTask {
    private final String phone;
    private final String email;
    private final String password;

    RetrievePwTask(Context context, UserRetrievePwActivity activity, String phone, String email, String password) {
        super(context, "正在提交...");
        this.phone = phone;
        this.email = email;
        this.password = password;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.resetPassword(phone, email, password);
    }
}

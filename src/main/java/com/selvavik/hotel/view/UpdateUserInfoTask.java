/*
 * Background task that sends the edited name, phone and email, showing a saving message while it
 * runs; its result is whatever ApiRequests.modifyUser returns. The values are captured when the
 * task is built, so later edits do not change what is sent.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Saves the edited name, phone and email through /user/union/modify. */
final class UpdateUserInfoTask extends BaseTask {
    private final String name;
    private final String phone;
    private final String email;

    UpdateUserInfoTask(Context context, UserInfoActivity activity, String name, String phone, String email) {
        super(context, "正在保存...");
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.modifyUser(name, phone, email);
    }
}

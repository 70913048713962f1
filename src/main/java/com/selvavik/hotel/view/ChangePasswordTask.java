/*
 * A background task that sends the card number with the old and new passwords through
 * ApiRequests.modifyPassword. It is built with a progress message, and its answer goes to the
 * callback the caller sets, such as ChangePasswordCallback.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Changes the password of the member card cardNo through /user/union/modifypwd. */
final class ChangePasswordTask extends BaseTask {
    private final String cardNo;
    private final String oldPassword;
    private final String newPassword;

    ChangePasswordTask(Context context, UserPasswordActivity activity, String cardNo, String oldPassword, String newPassword) {
        super(context, "正在修改密码...");
        this.cardNo = cardNo;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.modifyPassword(cardNo, oldPassword, newPassword);
    }
}

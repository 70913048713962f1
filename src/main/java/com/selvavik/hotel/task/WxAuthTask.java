package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Exchanges a WeChat sign-in code for the app's token through /user/v1/authwx.
 */
public class WxAuthTask extends BaseTask {
    private final String code;
    private boolean errorToast = true;

    public WxAuthTask(Context context, String code) {
        super(context);
        this.code = code;
    }

    public void disableErrorToast() {
        errorToast = false;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.authWeixin(code);
    }
}

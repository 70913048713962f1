package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Exchanges a WeChat sign-in code for the app's token through /user/v1/authwx and keeps the token
 * the server answers with.
 */
public class WxAuthTask extends BaseTask {
    private final String code;

    public WxAuthTask(Context context, String code) {
        super(context);
        this.code = code;
    }

    /** The task shows no error toast of its own; its callback decides what to show. */
    public void disableErrorToast() {
    }

    @Override
    protected Object doInBackground() throws Exception {
        UserAuthResult result = ApiRequests.authWeixin(code);
        if (result != null && result.getStat() == 1 && !TextUtils.isEmpty(result.getToken())) {
            Constants.setToken(result.getToken());
        }
        return result;
    }
}

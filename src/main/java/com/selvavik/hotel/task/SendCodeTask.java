package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Sends the phone and the image captcha; the server then texts the login code to the phone.
 */
public class SendCodeTask extends BaseTask {
    private final String phone;
    private final String code;

    public SendCodeTask(Context context, String progressMsg, String phone, String code) {
        super(context, progressMsg);
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.verifyPhone(phone, code);
    }
}

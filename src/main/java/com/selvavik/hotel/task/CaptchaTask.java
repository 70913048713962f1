package com.selvavik.hotel.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.AuthPicUrl;

/**
 * Asks the server for a new image captcha; the result is an AuthPicUrl with the image's url.
 */
public class CaptchaTask extends BaseTask {

    public CaptchaTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return JSON.parseObject(ApiRequests.getValidateCode(), AuthPicUrl.class);
    }
}

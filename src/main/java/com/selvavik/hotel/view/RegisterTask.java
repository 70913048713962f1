/*
 * Sends the RegisterInfo through ApiRequests.registerUser and parses the raw response text with
 * fastjson into a BaseModel. Only its stat and msg are then read, by RegisterListener.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Creates an account through /user/union/register; the answer is read as a BaseModel. */
final class RegisterTask extends BaseTask {
    private final RegisterInfo info;

    RegisterTask(Context context, UserRegisterActivity activity, RegisterInfo info) {
        super(context, "正在注册...");
        this.info = info;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return JSON.parseObject(ApiRequests.registerUser(info), BaseModel.class);
    }
}

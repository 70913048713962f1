/*
 * Runs the user-centre request on a task thread and returns its answer as the task result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Loads the user centre's rows from /userhome/v1/homeinfo.
 */
public class UserCenterTask extends BaseTask {

    public UserCenterTask(Context context) {
        super(context, false);
    }

    @Override
    protected Object doInBackground() throws Exception {
        // There is no stat check here, so a refused answer reaches the callback unchanged.
        return ApiRequests.getUserCenter();
    }
}

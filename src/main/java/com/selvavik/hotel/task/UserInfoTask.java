package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.User;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.utility.UserPrefs;

/**
 * Loads the signed-in user's profile and stores it when the server accepts the request.
 */
public class UserInfoTask extends BaseTask {

    public UserInfoTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground() throws Exception {
        User user = ApiRequests.getUserInfo();
        if (user != null && user.getStat() == 1) {
            UserPrefs.saveUser(user);
        }
        return user;
    }
}

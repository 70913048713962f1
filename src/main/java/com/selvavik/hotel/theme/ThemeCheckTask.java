/*
 * Background task that returns the server's theme list for the given theme id as its result.
 */
package com.selvavik.hotel.theme;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

public final class ThemeCheckTask extends BaseTask {


    String themeId;

    public ThemeCheckTask(Context context, String themeId) {
        super(context);
        this.themeId = themeId;
    }

    @Override
    protected final Object doInBackground() {
        return ApiRequests.getThemeList(this.themeId);
    }


}

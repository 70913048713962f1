/*
 * Fetches the city's initial search data in the background and parses it into an AdwordsBean,
 * which becomes the task's result.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.AdwordsBean;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Loads the destination screen's suggested places for its city (/hotelsearch/v1/initsearch). */
final class AdwordsLoadTask extends BaseTask {
    final AdwordsActivity activity;

    AdwordsLoadTask(AdwordsActivity activity, Context context) {
        super(context, false);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground() throws Exception {
        // cityName is read from the activity when the task runs, not when it is constructed.
        return JSON.parseObject(ApiRequests.initSearch(activity.cityName), AdwordsBean.class);
    }
}

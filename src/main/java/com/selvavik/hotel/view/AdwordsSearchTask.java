/*
 * Runs one autocomplete lookup for text, sending the city, the text and the activity's startTime
 * as a decimal string, and parses the reply into a SearchAdBean.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

/** Asks for places matching a keyword in the screen's city (/hotelsearch/v1/autocomplete). */
final class AdwordsSearchTask extends BaseTask {
    final AdwordsActivity activity;
    final String text;

    AdwordsSearchTask(AdwordsActivity activity, Context context, String text) {
        super(context, false);
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected Object doInBackground() throws Exception {
        SearchAdBean bean = JSON.parseObject(ApiRequests.autocomplete(activity.cityName, text,
                Long.toString(activity.startTime)), SearchAdBean.class);
        // The text is recorded only after the request and the parse succeed; if either throws, it
        // is not added.
        activity.keywordSet.add(text);
        return bean;
    }
}

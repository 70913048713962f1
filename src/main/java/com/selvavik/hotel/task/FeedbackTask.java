package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.protocol.ApiRequests;

/** Reports a destination choice to /hotelsearch/v1/feedback, quietly. */
public final class FeedbackTask extends BaseTask {
    final AdwordsFeedBack feedBack;

    public FeedbackTask(Context context, AdwordsFeedBack feedBack) {
        super(context, false);
        this.feedBack = feedBack;
    }

    public void send() {
        TaskManager.execute(this);
    }

    @Override
    protected Object doInBackground() throws Exception {
        AdwordsFeedBack f = feedBack;
        return ApiRequests.sendFeedback(f.curcity, f.city, f.entry, f.source, f.keyword, f.keywordlist, f.result,
                f.index, f.uuid);
    }
}

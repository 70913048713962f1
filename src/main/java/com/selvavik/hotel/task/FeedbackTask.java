/*
 * Sends the nine fields of an AdwordsFeedBack to the feedback API with no progress dialog; send
 * queues the task on TaskManager itself.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.protocol.ApiRequests;

/** Reports a destination choice to /hotelsearch/v1/feedback, quietly. */
public final class FeedbackTask extends BaseTask {
    final AdwordsFeedBack feedBack;

    public FeedbackTask(Context context, AdwordsFeedBack feedBack) {
        // false means no dialog even when the context is an Activity.
        super(context, false);
        this.feedBack = feedBack;
    }

    public void send() {
        TaskManager.execute(this);
    }

    @Override
    protected Object doInBackground() throws Exception {
        // Arguments go positionally, so their order must match sendFeedback's parameters.
        return ApiRequests.sendFeedback(feedBack.curcity, feedBack.city, feedBack.entry, feedBack.source, feedBack.keyword,
                feedBack.keywordlist, feedBack.result, feedBack.index, feedBack.uuid);
    }
}

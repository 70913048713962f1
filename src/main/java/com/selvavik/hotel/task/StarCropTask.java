package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ApiRequests;

/** Loads the corporate rates list of a hotel group (/highlevel/v1/corplist). */
public final class StarCropTask extends BaseTask {
    final String groupId;

    public StarCropTask(Context context, String groupId) {
        super(context, false);
        this.groupId = groupId;
    }

    /** Shows the progress dialog with the given text while the task runs. */
    public void showLoading(String msg) {
        setProgressMessage(msg);
        setShowProgress(true);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.getCorpList(groupId);
    }
}

package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/** Runs AdwordsActivity's keyword suggestions (message 1 with the text) on the main thread. */
final class AdwordsHandler extends Handler {
    final AdwordsActivity activity;

    AdwordsHandler(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing() && TextUtils.equals((String) msg.obj, activity.keyword)) {
            activity.searchKeyword((String) msg.obj, Message.obtain());
        }
    }
}

package com.selvavik.hotel.view;

import android.os.Message;

/**
 * Waits a moment after a keystroke; if the text is still the one typed, hands it to the screen's
 * handler (message 1) to ask for suggestions, so fast typing asks only once.
 */
final class SearchThread extends Thread {
    static final long DELAY_MS = 300;
    final AdwordsActivity activity;
    final String text;
    final Message msg;

    SearchThread(AdwordsActivity activity, String text, Message msg) {
        this.activity = activity;
        this.text = text;
        this.msg = msg;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        if (text.equals(activity.keyword)) {
            msg.what = 1;
            msg.obj = text;
            msg.setTarget(activity.handler);
            msg.sendToTarget();
        }
    }
}

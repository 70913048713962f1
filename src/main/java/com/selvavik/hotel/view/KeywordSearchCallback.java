/*
 * Handles the suggestions for typed text. Results are dropped on failure, while the activity is
 * finishing, once the activity has left search mode, or when the task's text no longer equals
 * activity.keyword. Only the answer for the latest text replaces searchAd and the shown results.
 */
package com.selvavik.hotel.view;

import android.os.Message;

import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Shows the suggestions for the text typed, unless the user has typed on since. */
final class KeywordSearchCallback implements TaskCallback {
    final AdwordsActivity activity;
    final Message msg;

    KeywordSearchCallback(AdwordsActivity activity, Message msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        SearchAdBean bean = (SearchAdBean) result;
        // Unlike a submitted search, a failure here shows nothing.
        if (bean == null || bean.getStat() != 1 || activity.isFinishing() || !activity.searching) {
            return;
        }
        // Typing "ab" after "a" makes the late answer for "a" stale, so it is skipped.
        if (!((AdwordsSearchTask) task).text.equals(activity.keyword)) {
            return;
        }
        activity.searchAd = bean;
        if (activity.searchPopup != null) {
            activity.searchPopup.dismiss();
        }
        activity.showSearchResult(bean);
    }
}

/*
 * Stores a good bean on Adwords_Siz and refreshes its lists from it. It moves on to
 * AdwordsActivity only after that refresh, and only when the bean holds no places.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Shows the loaded business areas / scenic spots; with none, the destination search opens instead. */
final class AdwordsSizLoadCallback implements TaskCallback {
    final Adwords_Siz activity;

    AdwordsSizLoadCallback(Adwords_Siz activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        AdwordsSizBean bean = (AdwordsSizBean) result;
        // A failed load, or a stat other than 1, leaves the screen as it was and shows no error.
        if (bean == null || bean.getStat() != 1 || activity.isFinishing()) {
            return;
        }
        activity.adwordsBean = bean;
        Adwords_Siz.refreshLists(activity, bean);
        // A missing result, missing results or an empty list all count as no places.
        if (bean.result == null || bean.result.results == null || bean.result.results.isEmpty()) {
            activity.openAdwordsActivity();
        }
    }
}

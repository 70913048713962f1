/*
 * Task callback for SearchConditionActivity whose onResult has an empty body, so any result, null
 * or exception delivered to it has no effect.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

final class SearchConditionTaskCallback implements TaskCallback {
    final SearchConditionActivity activity;

    SearchConditionTaskCallback(SearchConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {

    }
}

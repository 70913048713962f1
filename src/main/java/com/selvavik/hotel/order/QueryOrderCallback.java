/*
 * Finishes a query_order web action on the detail screen: it stops the refresh indicator and, on
 * status 1, marks the order as changed and redraws the screen.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.webhacker.WebActionCallback;

import java.util.Map;

/** The web order's query_order result on the detail screen (the order was updated already). */
final class QueryOrderCallback implements WebActionCallback {
    final OrderDetailActivity activity;
    final boolean updateForm;

    QueryOrderCallback(OrderDetailActivity activity, boolean updateForm) {
        this.activity = activity;
        this.updateForm = updateForm;
    }

    @Override
    public void onResponse(Map<String, Object> result, BaseTask task, int status, String message) {
        // webTask is cleared only for an updateForm call whose task is still the current one, so a
        // newer task is left in place.
        if (updateForm && activity.webTask == task) {
            activity.webTask = null;
        }
        activity.contentScrollView.onRefreshComplete();
        if (status == 1) {
            activity.orderChanged = true;
            activity.refreshView(true);
        }
    }
}

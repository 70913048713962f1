/*
 * Handles an AdwordsBean result for AdwordsActivity. On stat 1 it stores the places and shows the
 * left content. Otherwise it shows the retry panel and registers itself as the retry button's
 * listener. Its click hides that panel, shows progress and calls loadAdData again.
 */
package com.selvavik.hotel.view;

import android.os.Message;
import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.AdwordsBean;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Shows the suggested places, or the error with a retry. */
final class AdDataCallback implements TaskCallback, View.OnClickListener {
    final AdwordsActivity activity;
    final Message msg;

    AdDataCallback(AdwordsActivity activity, Message msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        // No UI work happens once the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        // Progress is hidden on every outcome, success or failure.
        activity.progressLayout.setVisibility(View.GONE);
        AdwordsBean bean = (AdwordsBean) result;
        if (bean != null && bean.getStat() == 1) {
            activity.retryLayout.setVisibility(View.GONE);
            activity.adResults = bean.result;
            activity.showLeftContent();
        } else {
            activity.retryLayout.setVisibility(View.VISIBLE);
            // Shows the server's message when a bean came back, and otherwise text derived from
            // the exception.
            activity.errorText.setText(bean != null ? bean.getMsg() : HttpErrorHandler.getErrorMessage(activity, e));
            activity.retryButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        activity.retryLayout.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.loadAdData();
    }
}

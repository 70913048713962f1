/*
 * Handles the reply to a submitted place search on AdwordsActivity. A null result goes to
 * HttpErrorHandler with the error, and a stat other than 1 or an empty list shows a "not found"
 * toast. A good reply is stored in searchAd, closes the popup and is shown.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Shows the places found for a submitted search, or says that none was found. */
final class InputSearchCallback implements TaskCallback {
    final AdwordsActivity activity;

    InputSearchCallback(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        // Nothing is touched once the activity is finishing, since the reply can arrive after it
        // has closed.
        if (activity.isFinishing()) {
            return;
        }
        SearchAdBean bean = (SearchAdBean) result;
        if (bean == null) {
            HttpErrorHandler.handle(activity, e);
            return;
        }
        // stat 1 means success, and an empty or null list counts the same as not found.
        if (bean.getStat() != 1 || bean.result == null || bean.result.isEmpty()) {
            ToastUtil.show(activity, "没有找到相关地点");
            return;
        }
        activity.searchAd = bean;
        if (activity.searchPopup != null) {
            activity.searchPopup.dismiss();
        }
        activity.showSearchResult(bean);
    }
}

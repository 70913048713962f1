/*
 * Handles the answer to HotelDetailActivity's cancel-favourite request. Success only shows a toast
 * and leaves the hotel's flag and favourite view as they are.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Ends a favourite cancel: on failure the hotel goes back to favourite. */
final class CancelFavoriteTaskCallback implements TaskCallback {
    final HotelDetailActivity activity;

    CancelFavoriteTaskCallback(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel r = (BaseModel) result;
        if (r != null && r.getStat() == 1) {
            ToastUtil.show(activity, "已取消收藏");
            return;
        }
        // Any failure sets the flag back to 1 and redraws the view before the error is shown. A
        // failure is a null result or a stat other than 1.
        activity.hotel.setIsFavorite(1);
        activity.updateFavoriteView();
        // A null result means the request itself failed, so its exception goes to
        // HttpErrorHandler. Otherwise the server's message is shown.
        if (r == null) {
            HttpErrorHandler.handle(activity, e);
        } else {
            ToastUtil.show(activity, r.getMsg());
        }
    }
}

/*
 * Handles the answer to HotelDetailInfoView's cancel-favourite request. The hotel's flag becomes 0
 * only after a stat of 1. A failure leaves the flag as it was and reports the request exception
 * for a null result, or the server message otherwise. No view is redrawn here.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Ends the info view's favourite cancel: unmarks the hotel on success. */
final class FavoriteCancelCallback implements TaskCallback {
    final HotelDetailInfoView view;

    FavoriteCancelCallback(HotelDetailInfoView view) {
        this.view = view;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel r = (BaseModel) result;
        if (r != null && r.getStat() == 1) {
            view.hotel.setIsFavorite(0);
            ToastUtil.show(view.getContext(), "已取消收藏");
        } else if (r == null) {
            HttpErrorHandler.handle(view.getContext(), e);
        } else {
            ToastUtil.show(view.getContext(), r.getMsg());
        }
    }
}

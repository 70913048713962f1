/*
 * Handles the answer to HotelDetailInfoView's add-favourite request. The hotel's flag becomes 1
 * only after a stat of 1. A failure leaves the flag untouched and reports the request exception
 * for a null result, or the server message otherwise. No view is redrawn here.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Ends the info view's favourite add: marks the hotel on success. */
final class FavoriteAddCallback implements TaskCallback {
    final HotelDetailInfoView view;

    FavoriteAddCallback(HotelDetailInfoView view) {
        this.view = view;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        BaseModel r = (BaseModel) result;
        if (r != null && r.getStat() == 1) {
            view.hotel.setIsFavorite(1);
            ToastUtil.show(view.getContext(), "收藏成功");
        } else if (r == null) {
            HttpErrorHandler.handle(view.getContext(), e);
        } else {
            ToastUtil.show(view.getContext(), r.getMsg());
        }
    }
}

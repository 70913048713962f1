/*
 * Receives the corporate list loaded for the detail screen. A null result goes to the HTTP error
 * handler with the exception, and a stat other than 1 toasts the server's message. Stat 1 writes
 * the list's text and the list itself onto the group row, then opens the selection dialog.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** Shows the loaded corporate list, keeping it on the group row for the next tap. */
final class StarCropTaskCallback implements TaskCallback {
    final HotelDetailActivity activity;

    StarCropTaskCallback(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        // A finishing activity should no longer show toasts or dialogs, so a late result is
        // dropped.
        if (activity.isFinishing()) {
            return;
        }
        StarHotelCropList list = (StarHotelCropList) result;
        if (list == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (list.getStat() != 1) {
            ToastUtil.show(activity, list.getMsg());
        } else {
            if (activity.groupItem != null) {
                activity.groupItem.setValue(list.createBindingText());
                activity.groupItem.setTag(list);
            }
            activity.showStarCropDialog(list);
        }
    }
}

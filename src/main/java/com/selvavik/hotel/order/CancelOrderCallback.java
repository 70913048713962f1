/*
 * Handles the result of the order-cancel task on the detail screen. When the returned model has
 * stat 1, it updates the cached order, the status label and the action button to the cancelled
 * state, hides the order buttons, sets orderChanged, and starts a refresh that reuses the same
 * progress dialog. Otherwise it closes that dialog and shows either the server message or the
 * network error.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

final class CancelOrderCallback implements TaskCallback {
    final OrderDetailActivity activity;

    @Override
    public final void onResult(Object object, BaseTask baseTask, Exception e) {
        // The cast assumes the cancel request ran as a DialogTask, because its progress dialog is
        // read on every branch.
        DialogTask task = (DialogTask) baseTask;
        BaseModel baseModel = (BaseModel) object;
        if (baseModel != null) {
            if (baseModel.getStat() == 1) {
                ToastUtil.makeText(activity, "订单已取消~", ToastUtil.TYPE_SUCCESS).show();
                activity.statusTv.setText("已取消");
                activity.dealBtn.setText("删除订单");
                activity.order.setStatus(1);
                activity.order.setStatusDesc("已取消");
                activity.orderBtnView.setVisibility(View.GONE);
                activity.orderChanged = true;
                // The dialog is handed to the refresh task here instead of being dismissed, so one
                // spinner covers both requests.
                activity.startTaskWithCallback(activity.order.getOrderId(), "正在刷新订单状态...", task.getProgressDialog(), false);
            } else {
                if (task.getProgressDialog() != null) {
                    task.getProgressDialog().dismiss();
                }
                ToastUtil.show(activity, baseModel.getMsg());
            }
        } else {
            // A null model means the task produced no result, so the exception is passed to the
            // shared HTTP error handler.
            HttpErrorHandler.handle(activity, e);
            if (task.getProgressDialog() != null) {
                task.getProgressDialog().dismiss();
            }
        }
    }

    CancelOrderCallback(OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
    }
}

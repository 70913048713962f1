/*
 * Click handler for the order detail screen's deal button. It chooses by order status and booking
 * type between a phone-cancel dialog, a cancel task with CancelOrderCallback, and a delete task
 * whose answer is handled inline.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * The order's deal button: cancels an order that is still open (status 0 or 5; a web order is
 * cancelled by phone), otherwise deletes it.
 */
final class DealButtonClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    DealButtonClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No order is loaded yet, so the click does nothing.
        if (activity.order == null) {
            return;
        }
        int status = activity.order.getStatus();
        if (status == 0 || status == 5) {
            // Booking type 0 cannot be cancelled through a task here, so the user is offered the
            // phone dialog instead.
            if (activity.order.getBookingType() == 0) {
                activity.showCancelByPhoneDialog();
                return;
            }
            // The task shows the given text while it runs, and CancelOrderCallback handles the
            // answer.
            OrderCancelTask task = new OrderCancelTask(activity, "正在取消订单...", activity.order);
            task.setCallback(new CancelOrderCallback(activity));
            TaskManager.execute(task);
        } else {
            OrderDeleteTask task = new OrderDeleteTask(activity, activity.order);
            task.setCallback(new TaskCallback() {
                @Override
                public void onResult(Object result, BaseTask t, Exception e) {
                    BaseModel model = (BaseModel) result;
                    // A null result means the request failed, so the exception goes to
                    // HttpErrorHandler.
                    if (model == null) {
                        HttpErrorHandler.handle(activity, e);
                    } else if (model.getStat() == 1) {
                        ToastUtil.show(activity, "订单已删除~");
                        // deleteOrder is set before finishWithResult, so the result handed back
                        // tells the caller the order is gone.
                        activity.deleteOrder = true;
                        activity.finishWithResult();
                    } else {
                        // Any stat other than 1 shows the server's message as it is.
                        ToastUtil.show(activity, model.getMsg());
                    }
                }
            });
            TaskManager.execute(task);
        }
    }
}

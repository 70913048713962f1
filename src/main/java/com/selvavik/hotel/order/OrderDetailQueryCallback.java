/*
 * Applies the result of the order detail load to the detail screen. A result with stat 1 replaces
 * the activity's order and order id and redraws the screen. A failure shows the full error view
 * only if no order was ever shown; otherwise it shows a toast with the server message or hands the
 * exception to HttpErrorHandler. The refresh indicator is stopped first in every case.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/** The order loaded by id (/order/v1/detail) for the detail screen. */
final class OrderDetailQueryCallback implements TaskCallback {
    final OrderDetailActivity activity;

    OrderDetailQueryCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        activity.contentScrollView.onRefreshComplete();
        Order order = (Order) result;
        if (order != null && order.getStat() == 1) {
            // first is true only before any order has been shown; a later reload passes true to
            // refreshView and sets orderChanged.
            boolean first = activity.order == null;
            activity.order = order;
            activity.orderId = order.getOrderId();
            activity.refreshView(!first);
            if (!first) {
                activity.orderChanged = true;
            }
        } else if (activity.order == null) {
            activity.netBaseContainer.showError(order != null ? order.getMsg()
                    : HttpErrorHandler.getErrorMessage(activity, e), null);
        } else if (order != null) {
            ToastUtil.show(activity, order.getMsg());
        } else {
            HttpErrorHandler.handle(activity, e);
        }
    }
}

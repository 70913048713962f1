/*
 * Refreshes the pay screen after an order status query. Only a non-null order with stat 1 turns
 * off the task's progress display, rebinds the basic info view and shows the countdown from its
 * pay info; any other result is ignored.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.DisplayUtils;

/**
 * 订单状态查询任务处理结果
 * 
 */
final class OrderStatusListener implements TaskCallback {
    final OrderPayActivity activity;

    OrderStatusListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception e) {
        Order datas = (Order) result;
        if (datas != null && datas.getStat() == 1) {
            task.setShowProgress(false);
            OrderInfoBinder.bind(this.activity.basicInfoView, datas);
            this.activity.showCountdown(datas.getPayInfo().getPayCountDown());
        }
    }
}

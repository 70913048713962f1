/*
 * Merges a web order status response into the pay activity's order, then updates and reports that
 * order.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.task.BaseTask;

import java.util.Map;

/**
 * web成功的监听
 *
 */
final class WebOrderStatusListener implements com.selvavik.hotel.webhacker.WebActionCallback {
    final OrderPayActivity activity;

    WebOrderStatusListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Map<String, Object> response, BaseTask task, int stat, String msg) {
        // Fields are copied only for a non-null response with stat 1: the status is parsed as a
        // short, and every entry is also put into the web order info map. The update and report
        // below run in every case.
        if(response!=null && stat == 1){
            if(response.containsKey("order_status_desc")){
                this.activity.order.setStatusDesc(response.get("order_status_desc").toString());
            }
            if(response.containsKey("order_status")){
                this.activity.order.setStatus(Short.parseShort(response.get("order_status").toString()));
            }
            this.activity.order.getWebOrderInfo().putAll(response);

        }
        OrderStatusUpdater.update(this.activity.order);
        OrderPayStatusReporter.report(this.activity.order);
    }

}

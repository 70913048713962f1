/*
 * Reloads the order when the detail screen's scroll view is pulled to refresh. A booking type of 0
 * refreshes through the web order query; any other type refreshes through the order-status task
 * with its progress dialog. With no order loaded, the pull does nothing.
 */
package com.selvavik.hotel.order;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.OnRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

final class OrderDetailRefreshListener implements OnRefreshListener<ScrollView> {
    final OrderDetailActivity activity;

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (activity.order != null) {
            if (activity.order.getBookingType() == 0) {
                activity.queryWebOrder(false, true);
            } else {
                activity.startTask(activity.order.getOrderId(), "正在刷新订单状态...", true);
            }
        }
    }

    OrderDetailRefreshListener(OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
    }
}

/*
 * Click handler that loads the next page of orders. When more remain, it switches the activity to
 * tap mode so results are appended, then reloads; otherwise it shows a toast saying no more orders
 * remain.
 */
package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.widget.ToastUtil;

/**
 * 订单列表数据加载更多监听
 *
 */
final class OrderListLoadMoreListener implements View.OnClickListener {
	final OrderListActivity activity;

	OrderListLoadMoreListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.hasMore) {
			this.activity.loadMode = OrderListLoadMode.TAP ;// 更多页获取时候为点击获取
			this.activity.loadOrders(true);
		} else {
			ToastUtil.makeText(this.activity, "您没有更多订单了", ToastUtil.TYPE_INFO).show();
		}
	}
}

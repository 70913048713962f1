/*
 * Applies an order list response to OrderListActivity, covering paging, list data and error
 * display. The sinceId cursor in the response decides whether another page is fetched. loadMode
 * decides whether new orders replace the list (pull to refresh) or are appended. Failures show a
 * full error page with retry only when nothing is displayed yet, and a failed pull refresh
 * restores the initial cursor.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * 订单列表处理结果
 *
 */
final class OrderListResultListener implements com.selvavik.hotel.task.TaskCallback {
	final OrderListActivity activity;

	OrderListResultListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, com.selvavik.hotel.task.BaseTask task, Exception e) {
		OrderListResult datas = (OrderListResult) result;
		if (datas != null) {
			// The load-more footer is removed on every non-null response, before a footer may be
			// added again.
			if (this.activity.loadMoreFooter != null) {
				this.activity.pullListView.getRefreshableView().removeFooterView(this.activity.loadMoreFooter);
			}
			if (datas.getStat() == 1) {

				// A next page is requested only for a non-empty cursor that is neither "0" nor
				// equal to the previous one. For example, a previous cursor of "10" and a new "20"
				// fetch again, while a repeated "20" marks the end and shows the no-more footer.
				if (!TextUtils.isEmpty(datas.getSinceId()) && !this.activity.lastSinceId.equals(datas.getSinceId())
						&&  !"0".equals(datas.getSinceId()) ) {
					// 需要加载下一页数据
					this.activity.loadNextPage();
				} else {
					// 没有更多数据了
					this.activity.hasMore = false;
					this.activity.pullListView.getRefreshableView().addFooterView(this.activity.noMoreFooter);
					}

					// The cursor is saved in both branches so that the next response is compared
					// against this one.
					this.activity.lastSinceId = datas.getSinceId();
					Logger.debug("OrderListActivity","sinceId:" + this.activity.lastSinceId );

				if (datas.getOrders() != null && datas.getOrders().size() > 0) {
					this.activity.showContent();
					this.activity.emptyView.setVisibility(View.GONE);
					this.activity.pullListView.setVisibility(View.VISIBLE);
					// Pull mode ends the refresh animation and replaces the data; other modes
					// append to the existing list, or start it if none exists.
					if (this.activity.loadMode == OrderListLoadMode.PULL) {
						this.activity.pullListView.onRefreshComplete();
						this.activity.orderData.setOrders(datas.getOrders());
					}else{
						if (this.activity.orderData.getOrders() == null) {
							this.activity.orderData.setOrders(datas.getOrders());
						}else {
							this.activity.orderData.getOrders().addAll(datas.getOrders());
						}
					}
					if (this.activity.orderAdapter == null) {
						this.activity.orderAdapter = new OrderListAdapter(this.activity);
						this.activity.pullListView.setAdapter(this.activity.orderAdapter);
					}
					// The adapter's list is assigned again from orderData on every successful
					// page, then the rows are redrawn.
					this.activity.orderAdapter.orders = this.activity.orderData.getOrders();
					this.activity.orderAdapter.notifyDataSetChanged();
				} else {
					// An empty page only shows a toast when orders are already on screen; when
					// nothing is shown, the empty view replaces the list.
					if (this.activity.orderData.getOrders() != null && this.activity.orderData.getOrders().size() > 0) {
						ToastUtil.makeText(this.activity, "您没有更多订单了", ToastUtil.TYPE_INFO).show();
					} else {
						this.activity.showContent();
						this.activity.emptyView.setVisibility(View.VISIBLE);
						this.activity.pullListView.setVisibility(View.GONE);
					}
				}
			} else {
				String msg = TextUtils.isEmpty(datas.getMsg()) ? "加载失败~" : datas.getMsg();
				// The error page with retry replaces the screen only when the adapter is absent or
				// empty; otherwise the loaded orders stay visible.
				if (this.activity.orderAdapter == null || this.activity.orderAdapter.getCount() <= 0) {
					this.activity.showError(msg, new OrderListRetryListener(this.activity));
				}
				if (this.activity.loadMode == OrderListLoadMode.PULL) {
					this.activity.pullListView.onRefreshComplete();
					// Restoring initialSinceId makes the next pull compare against the initial
					// cursor again.
					this.activity.lastSinceId = this.activity.initialSinceId;
				}
			}
		} else {
			String errMsg = HttpErrorHandler.getErrorMessage(this.activity, e, false);
			// A null result carries the exception instead. If rows are shown it becomes a toast;
			// otherwise the error page with retry is shown.
			if (this.activity.orderAdapter != null && this.activity.orderAdapter.getCount() > 0) {
				ToastUtil.makeText(this.activity, errMsg, ToastUtil.TYPE_ERROR).show();
			} else {
				this.activity.showError(errMsg, new OrderListRetryListener(this.activity));
			}
			if (this.activity.loadMode == OrderListLoadMode.PULL) {
				this.activity.pullListView.onRefreshComplete();
				this.activity.lastSinceId = this.activity.initialSinceId;
			}
		}
	}
}

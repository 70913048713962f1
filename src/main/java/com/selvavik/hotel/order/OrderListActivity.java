/*
 * Shows the user's orders a page at a time. onCreate builds two footers, hooks up pull to refresh
 * and row taps, then starts the first load. loadOrders sends getOrderList as a BaseTask with a
 * sinceId and hands the answer to OrderListResultListener. The load mode, paging fields, data and
 * adapter are package-visible state kept between loads. A result from a screen started with
 * request code 1 replaces or removes the matching order in place.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.PullToRefresh.OnRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The user's orders (/order/v1/list), a page at a time by sinceId: pull to refresh reloads the
 * first page, the footer loads the next one; a row opens the order.
 */
public class OrderListActivity extends InnBaseActivity {
    static final int PAGE_SIZE_INT = 10;
    /**
     * getOrderList takes the page size as text, so 10 is sent as "10".
     */
    static final String PAGE_SIZE = String.valueOf(PAGE_SIZE_INT);

    @ViewInject(id = R.id.order_list)
    PullToRefreshListView pullListView;
    @ViewInject(id = R.id.order_list_empty)
    View emptyView;

    boolean hasMore;
    /**
     * It starts as INIT so the first load in onCreate hides the content while nothing is listed;
     * the pull listener switches to PULL before it reloads.
     */
    OrderListLoadMode loadMode = OrderListLoadMode.INIT;
    View loadMoreFooter;
    View noMoreFooter;
    /**
     * "0" is the sinceId of the first page; every load that is not for more resets lastSinceId to
     * it.
     */
    final String initialSinceId = "0";
    String lastSinceId = initialSinceId;
    OrderListResult orderData = new OrderListResult();
    OrderListAdapter orderAdapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
        ActivityTransitions.applyTransition(activity);
    }

    @Override
    protected String getPageName() {
        return "orderlist";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        setTitleText("我的订单");
        setLeftClickListener(null);
        loadMoreFooter = footer("点击加载更多订单");
        loadMoreFooter.setOnClickListener(new OrderListLoadMoreListener(this));
        noMoreFooter = footer("您没有更多订单了");
        pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = OrderListLoadMode.PULL;
                loadOrders(false);
            }
        });
        pullListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Order) {
                    OrderDetailActivity.launch(OrderListActivity.this, (Order) item);
                }
            }
        });
        loadOrders(false);
    }

    private View footer(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        // Converts 14 dp to pixels; for example, density 2.0 gives 28 px of padding on each side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Loads the first page, or with more the page after lastSinceId. */
    final void loadOrders(boolean more) {
        final String sinceId = more ? lastSinceId : initialSinceId;
        // A fresh load resets paging and detaches both footers, so neither stays under a list that
        // is being replaced.
        if (!more) {
            lastSinceId = initialSinceId;
            pullListView.getRefreshableView().removeFooterView(noMoreFooter);
            pullListView.getRefreshableView().removeFooterView(loadMoreFooter);
        }
        // Content is hidden only on the first load while no rows exist, so pull and tap loads keep
        // the current rows visible.
        if (loadMode == OrderListLoadMode.INIT && (orderAdapter == null || orderAdapter.getCount() == 0)) {
            hideContent();
        }
        BaseTask task = new BaseTask(this, false) {
            @Override
            protected Object doInBackground() {
                // sinceId is captured as a final local, so the request uses the value chosen when
                // the load started.
                return ApiRequests.getOrderList(sinceId, PAGE_SIZE);
            }
        };
        task.setCallback(new OrderListResultListener(this));
        TaskManager.execute(task);
    }

    /** There is a page after this one: the footer offers it. */
    final void loadNextPage() {
        hasMore = true;
        ListView list = pullListView.getRefreshableView();
        // Removing the footer before adding it keeps repeated calls from attaching it twice.
        list.removeFooterView(loadMoreFooter);
        list.addFooterView(loadMoreFooter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and an intent is handled, and only after the list has
        // data and an adapter.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || orderAdapter == null || orderData.getOrders() == null) {
            return;
        }
        Order changed = (Order) data.getSerializableExtra("order");
        boolean deleted = data.getBooleanExtra("deleteOrder", false);
        ArrayList<Order> orders = orderData.getOrders();
        for (int i = 0; i < orders.size(); i++) {
            Order o = orders.get(i);
            String id = changed != null ? changed.getOrderId() : null;
            // A delete without an order extra can't match any row, so every row is skipped and the
            // list is reloaded from the first page instead.
            if (deleted && changed == null) {
                continue;
            }
            // Rows are matched by order id. A delete removes the row; otherwise the row is
            // replaced with the returned order. The break stops the loop right after the list
            // changes.
            if (id != null && id.equals(o.getOrderId())) {
                if (deleted) {
                    orders.remove(i);
                } else {
                    orders.set(i, changed);
                }
                break;
            }
        }
        if (deleted && changed == null) {
            loadMode = OrderListLoadMode.PULL;
            loadOrders(false);
        }
        orderAdapter.notifyDataSetChanged();
    }
}

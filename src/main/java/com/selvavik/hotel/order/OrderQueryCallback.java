/*
 * Handles the query_order response that follows order creation. It stamps the web order info with
 * the client creation time and the brand rule, merges the query result when status is 1, and
 * uploads the order. If the upload fails or returns a stat other than 1, the order is marked
 * local, stored in LocalOrderStore and queued on a background upload task. Otherwise the server's
 * inner id becomes the order id. OrderSyncHelper is notified last in both cases.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.UploadOrderTask;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.webhacker.WebResponseHandler;
import com.selvavik.hotel.webhacker.local.LocalOrderStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OrderQueryCallback implements WebResponseHandler {
    final OrderCreateCallback parent;

    @Override
    public final void onResponse(Map<String, Object> orderInfo, WebActionTask task, int status) {
        // The stamps are written before the merge, so a query result with the same keys replaces
        // them.
        parent.activity.order.getWebOrderInfo().put("client_ordercreatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        parent.activity.order.getWebOrderInfo().put("rule", BrandHelper.getRule(BrandHelper.getBrandId(ChannelUtils.getChannel(parent.activity.order.getHid()))));
        if (orderInfo != null && status == 1) {
            parent.activity.order.getWebOrderInfo().putAll(orderInfo);
        }
        UploadOrderResult uploadOrderResult = OrderUploader.upload(parent.activity.order);
        // A null result and a stat other than 1 are both treated as a failed upload.
        if (uploadOrderResult == null || uploadOrderResult.getStat() != 1) {
            parent.activity.order.setLocalOrder(true);
            LocalOrderStore.getInstance(InnmallApp.getInstance()).insert(parent.activity.order);
            TaskManager.execute(new UploadOrderTask(parent.activity, parent.activity.order, uploadOrderResult));
        } else {
            parent.activity.order.setOrderId(uploadOrderResult.getInnerId());
        }
        OrderSyncHelper.onOrderCreated(parent.activity.order);
    }

    OrderQueryCallback(OrderCreateCallback orderCreateCallback) {
        super();
        this.parent = orderCreateCallback;
    }
}

/*
 * Applies a refreshed web order status to the order shown on the detail screen. On status 1 with a
 * result, it copies order_status_desc and order_status when present, merges the whole result into
 * the web order info, and uploads the order. On a successful upload it adopts the inner id, and
 * for local orders it also rewrites the stored copy. Any other response leaves the order
 * untouched.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.webhacker.WebResponseHandler;
import com.selvavik.hotel.webhacker.local.LocalOrderStore;

import java.util.Map;

final class OrderRefreshCallback implements WebResponseHandler {
    final OrderDetailActivity activity;

    @Override
    public final void onResponse(Map<String, Object> result, WebActionTask task, int status) {
        if (status == 1 && result != null) {
            if (result.containsKey("order_status_desc")) {
                activity.order.setStatusDesc(result.get("order_status_desc").toString());
            }
            if (result.containsKey("order_status")) {
                // The value is parsed as a short from its string form, for example "2" becomes 2.
                // A non-numeric value throws NumberFormatException.
                activity.order.setStatus(Short.parseShort(result.get("order_status").toString()));
            }
            activity.order.getWebOrderInfo().putAll(result);
            UploadOrderResult orderResult = OrderUploader.upload(activity.order);
            if (orderResult != null && orderResult.getStat() == 1) {
                activity.order.setOrderId(orderResult.getInnerId());
            }

            // Only local orders have a LocalOrderStore copy to refresh.
            if (activity.order.isLocalOrder()) {
                LocalOrderStore.getInstance(activity).update(activity.order);
            }
        }
    }

    OrderRefreshCallback(OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
    }
}

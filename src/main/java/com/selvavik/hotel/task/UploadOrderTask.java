package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.webhacker.local.LocalOrderStore;

/**
 * Retries the upload of a web order kept locally after its first upload failed
 * (lastResult); once the server takes it, it leaves the local store.
 */
public final class UploadOrderTask extends BaseTask {
    private final Order order;
    private final UploadOrderResult lastResult;

    public UploadOrderTask(Context context, Order order, UploadOrderResult lastResult) {
        super(context, false);
        this.order = order;
        this.lastResult = lastResult;
    }

    @Override
    protected Object doInBackground() throws Exception {
        UploadOrderResult result = ApiRequests.uploadOrder(order);
        if (result != null && result.getStat() == 1) {
            LocalOrderStore.getInstance(getContext()).remove(order);
            order.setOrderId(result.getInnerId());
            order.setLocalOrder(false);
        }
        return result;
    }
}

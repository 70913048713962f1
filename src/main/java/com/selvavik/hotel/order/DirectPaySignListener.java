package com.selvavik.hotel.order;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Sign answer of a direct pay (payByType): handled as AlipaySignListener handles it. */
final class DirectPaySignListener implements TaskCallback {
    final AlipaySignListener delegate;

    DirectPaySignListener(OrderPayActivity activity) {
        this.delegate = new AlipaySignListener(activity);
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        delegate.onResult(result, task, e);
    }
}

package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.view.InnmallApp;

/** Reports a web order's state after paying to the app server (an upload of the order). */
final class OrderPayStatusReporter {
    private OrderPayStatusReporter() {
    }

    static void report(final Order order) {
        TaskManager.execute(new BaseTask(InnmallApp.getInstance(), false) {
            @Override
            protected Object doInBackground() {
                return OrderUploader.upload(order);
            }
        });
    }
}

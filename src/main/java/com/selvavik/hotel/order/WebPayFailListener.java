/*
 * Web failure callback that ignores the query map, task, stat and message and simply sends the pay
 * activity back.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.task.BaseTask;

import java.util.Map;

final class WebPayFailListener implements com.selvavik.hotel.webhacker.WebFailCallback {
    final OrderPayActivity activity;

    WebPayFailListener(OrderPayActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onWebFail(Map<String, Object> queryMap,BaseTask task,int stat,String msg) {
        this.activity.goBack();
    }

}

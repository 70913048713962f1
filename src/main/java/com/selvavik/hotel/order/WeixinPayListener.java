package com.selvavik.hotel.order;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.WeChatSender;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * 微信支付处理结果
 *
 */
final class WeixinPayListener implements TaskCallback {
    final OrderPayActivity activity;

    WeixinPayListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception e) {
        WeixinPayParam dt = (WeixinPayParam) result;
        if (dt != null) {
            // Only stat 1 hands the parameters to WeChatSender; otherwise the server message is
            // shown as a toast.
            if (dt.getStat() == 1) {
                WeChatSender.send(this.activity, dt);
            } else {
                ToastUtil.show(this.activity, dt.getMsg());
            }
        } else {
            // A null result means the request failed, and the exception goes to HttpErrorHandler.
            HttpErrorHandler.handle(this.activity, e);
        }
    }
}

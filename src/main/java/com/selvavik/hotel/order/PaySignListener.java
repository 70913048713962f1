/*
 * Handles the signing response for an order payment. A signed result with sign and content starts
 * a PayRequest, whose PaySignPayCallback queries the order again after a successful payment. A
 * stat 1 success with no sign just leaves the page, and other outcomes show a toast or go to the
 * HTTP error handler.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.pay.PayRequest;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * 订单支付签名处理
 *
 */
final class PaySignListener implements TaskCallback {
    final OrderPayActivity activity;

    PaySignListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object response, BaseTask task, Exception exception) {

        SignResult ret = (SignResult) response;
        if (ret != null) {
            // 签名成功，进行支付
            if (ret.getStat() == 1 || ret.getStat() == 2) {
                if (!TextUtils.isEmpty(ret.sign) && !TextUtils.isEmpty(ret.content)) {
                    PayRequest payRequest = new PayRequest(this.activity, "",
                            new PaySignPayCallback(this));
                    payRequest.start(ret.content, ret.sign);
                }else if("success".equals(ret.getMsg()) && ret.getStat() == 1 && TextUtils.isEmpty(ret.sign)){
                    this.activity.goBack();
                } else {
                    ToastUtil.makeText(this.activity, "支付签名失败，请重试~", ToastUtil.TYPE_ERROR).show();
                }

            } else {
                String msg = ret.getMsg();
                // A blank message falls back to the generic signing failure text.
                if(TextUtils.isEmpty(msg)){
                    msg= "支付签名失败，请重试~";
                }

                ToastUtil
                        .makeText(this.activity, msg, ToastUtil.TYPE_ERROR)
                        .show();
            }
        } else {
            HttpErrorHandler.handle(this.activity, exception);
        }
    }
}

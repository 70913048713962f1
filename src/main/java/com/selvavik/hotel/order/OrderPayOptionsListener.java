package com.selvavik.hotel.order;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/**
 * 订单支付参数处理结果
 *
 */
final class OrderPayOptionsListener implements TaskCallback {
    final OrderPayActivity activity;

    OrderPayOptionsListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception e) {
        PayOptions datas = (PayOptions) result;
        if (datas != null) {
            if (datas.getStat() == 1) {
                // payOptions is stored before showPayOptions, so the pay ways are built from this
                // response. A stat other than 1 or a null result shows an error instead.
                this.activity.payOptions = datas;
                this.activity.showContent();

                this.activity.showPayOptions();
            }else {
                this.activity.showError(datas.getMsg());
            }
        } else {
            String errMsg = HttpErrorHandler.getErrorMessage(this.activity, e);
            this.activity.showError(errMsg);
        }
    }
}

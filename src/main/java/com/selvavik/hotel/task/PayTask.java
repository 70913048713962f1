package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;

/**
 * Pays an order (/innmallpay/pay/impay/select): payNum by payWay, balanceNum from the balance.
 * A balance payment that covers the order answers without a sign; otherwise the answer carries
 * the signed Alipay order.
 */
public final class PayTask extends BaseTask {
    private final Order order;
    private final String payWay;
    private final String payNum;
    private final String balanceNum;

    public PayTask(Context context, Order order, String payWay, String payNum, String balanceNum) {
        super(context, "正在支付...");
        this.order = order;
        this.payWay = payWay;
        this.payNum = payNum;
        this.balanceNum = balanceNum;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.selectPay(order, payWay, payNum, "", balanceNum);
    }
}

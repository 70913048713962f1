/*
 * Receives the result of an Alipay payment started by AlipaySignListener. Only when the payment
 * succeeded does it ask the pay activity to query the order status again; a failed payment is
 * ignored.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.pay.PayResultCallback;

/**
 * 支付后处理
 *
 */
 final class AlipaySignCallback extends PayResultCallback {
    final AlipaySignListener signListener;

    AlipaySignCallback(AlipaySignListener listener) {
        this.signListener = listener;
    }

    @Override
    public final void onPayResult(boolean isSuccess) {
        if (!isSuccess) {
            return;
        }

        this.signListener.activity.queryOrderStatus();
    }
}

package com.selvavik.hotel.pay;

/** The answer of the Alipay app, on the main thread: true only when it reports the payment made. */
public abstract class PayResultCallback {
    public abstract void onPayResult(boolean success);
}

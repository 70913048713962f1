package com.selvavik.hotel.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.AlipayService;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.utility.Logger;

/**
 * Hands a signed order to the Alipay app and reports whether it was paid ("9000").
 * start(content, sign) pays an order the server signed; start() first asks the server to sign
 * a payment of the amount given to the constructor (a balance recharge).
 */
public final class PayRequest {
    private static final String PAID = "9000";
    private final Activity activity;
    private final String amount;
    private final PayResultCallback callback;

    public PayRequest(Activity activity, String amount, PayResultCallback callback) {
        this.activity = activity;
        this.amount = amount;
        this.callback = callback;
    }

    public void start(final String content, final String sign) {
        run(content, sign);
    }

    public void start() {
        run(null, null);
    }

    private void run(final String content, final String sign) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = false;
                try {
                    String c = content;
                    String s = sign;
                    if (c == null) {
                        SignResult signed = ApiRequests.signAlipay(amount);
                        if (signed != null && signed.getStat() == 1) {
                            c = signed.content;
                            s = signed.sign;
                        }
                    }
                    if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(s)) {
                        paid = PAID.equals(AlipayService.pay(activity, c + "&sign=\"" + s + "\""));
                    }
                } catch (Exception e) {
                    Logger.warn("PayRequest", String.valueOf(e));
                }
                final boolean result = paid;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPayResult(result);
                        }
                    }
                });
            }
        }, "alipay");
        t.setDaemon(true);
        t.start();
    }
}

// Stand-in for the Alipay SDK/app (a billing service outside this project): it answers "6001"
// (the user did not pay) unless a test called payForTest(true), which makes it answer "9000".
package com.alipay.sdk;

import android.app.Activity;

public final class AlipayService {
    private static volatile boolean paid;
    public static volatile String lastOrder;

    private AlipayService() {
    }

    /** The Alipay result status of paying signedOrder. */
    public static String pay(Activity activity, String signedOrder) {
        lastOrder = signedOrder;
        return paid ? "9000" : "6001";
    }

    public static void payForTest(boolean pay) {
        paid = pay;
    }

    public static void resetForTest() {
        paid = false;
        lastOrder = null;
    }
}

package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's own payment for an order: paynum (yuan, integer) and the ways it can be paid.
 */
public class PayOption implements Serializable {

    public String paynum;
    public String pay_amount;
    public String cancel_notice;
    public ArrayList<PayType> payTypes;

    public static class PayType implements Serializable {

        public String type;
        public String name;
        public String value;

        /** The app can pay with the balance, Alipay and WeChat only. */
        public boolean isPayTypeSupport() {
            return "balance".equals(type) || "alipay".equals(type) || "wxpay".equals(type);
        }
    }

}

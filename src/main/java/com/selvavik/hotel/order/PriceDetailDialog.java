/*
 * Builds the price breakdown text from the price list, then the coupon list, then a closing total
 * line, and shows it in an alert dialog whose only button closes it.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.app.AlertDialog;

import com.selvavik.hotel.model.Order;

import java.util.List;
import java.util.Map;

/** The price breakdown of a web order: its price list and coupon list, one line each. */
final class PriceDetailDialog {
    private PriceDetailDialog() {
    }

    static void show(Activity activity, Order order, List priceList, List couponList) {
        StringBuilder sb = new StringBuilder();
        append(sb, priceList);
        append(sb, couponList);
        sb.append("总价: ").append(order.getTotalPrice());
        new AlertDialog.Builder(activity).setTitle("价格明细").setMessage(sb.toString())
                .setPositiveButton("确定", null).show();
    }

    private static void append(StringBuilder sb, List list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            if (item instanceof Map) {
                Map m = (Map) item;
                // A map entry prints as a label and its price; the label comes from "name" when
                // that key exists and from "date" otherwise. Other items print through toString,
                // and null items are skipped.
                Object name = m.containsKey("name") ? m.get("name") : m.get("date");
                sb.append(name).append("  ").append(m.get("price")).append('\n');
            } else if (item != null) {
                sb.append(item).append('\n');
            }
        }
    }
}

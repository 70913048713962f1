/*
 * Each call rereads the whole list from the "orders" preference and rewrites it after a change.
 * The static LOCK serializes these read-modify-write steps across all instances, since getInstance
 * returns a new object each time. insert adds or replaces, update only replaces, and remove drops,
 * all matched through indexOf.
 */
package com.selvavik.hotel.webhacker.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Web orders that could not be uploaded to the app server, kept as a JSON list in
 * SharedPreferences and matched by the brand site's order id (outOid) or the order id.
 */
public final class LocalOrderStore {
    private static final Object LOCK = new Object();
    private final SharedPreferences prefs;

    private LocalOrderStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("local_orders", Context.MODE_PRIVATE);
    }

    public static LocalOrderStore getInstance(Context context) {
        return new LocalOrderStore(context);
    }

    public List<Order> getOrders() {
        String json = prefs.getString("orders", "");
        // A missing or empty preference gives a new empty list, so callers may add to it.
        List<Order> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, Order.class);
        return list == null ? new ArrayList<Order>() : list;
    }

    public void insert(Order order) {
        synchronized (LOCK) {
            List<Order> list = getOrders();
            int i = indexOf(list, order);
            if (i >= 0) {
                list.set(i, order);
            } else {
                list.add(order);
            }
            write(list);
        }
    }

    /** Replaces the stored copy; an order not stored is left out. */
    public void update(Order order) {
        synchronized (LOCK) {
            List<Order> list = getOrders();
            int i = indexOf(list, order);
            if (i >= 0) {
                list.set(i, order);
                write(list);
            }
        }
    }

    public void remove(Order order) {
        synchronized (LOCK) {
            List<Order> list = getOrders();
            int i = indexOf(list, order);
            if (i >= 0) {
                list.remove(i);
                write(list);
            }
        }
    }

    private static int indexOf(List<Order> list, Order order) {
        for (int i = 0; i < list.size(); i++) {
            Order o = list.get(i);
            // The match key comes from the given order: with a non-empty outOid only outOid is
            // compared, otherwise orderId. For example, an order with outOid "A1" matches a stored
            // order with "A1" even if their orderIds differ.
            if (!TextUtils.isEmpty(order.getOutOid()) ? TextUtils.equals(o.getOutOid(), order.getOutOid())
                    : TextUtils.equals(o.getOrderId(), order.getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    private void write(List<Order> list) {
        // commit writes synchronously, so the change is stored before the lock is released.
        prefs.edit().putString("orders", JSON.toJSONString(list)).commit();
    }
}

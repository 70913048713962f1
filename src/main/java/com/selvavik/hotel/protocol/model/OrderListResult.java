/*
 * Holds one page of an order list reply, the orders plus the sinceId cursor, read and written
 * through plain accessors.
 */
package com.selvavik.hotel.protocol.model;

import java.util.ArrayList;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Order;

/**
 * One page of orders; sinceId is where the next page starts.
 */
public class OrderListResult extends BaseModel {

    private String sinceId;
    /**
     * Null until setOrders is called; the setter keeps the list it is given, so later changes to
     * that list show through getOrders.
     */
    private ArrayList<Order> orders;

    public String getSinceId() {
        return sinceId;
    }

    public void setSinceId(String sinceId) {
        this.sinceId = sinceId;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

}

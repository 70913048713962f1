/*
 * Answer to an order create call. BaseModel supplies the stat and msg that OrderConfirmActivity
 * checks, and on stat 1 innerId is used to fetch the new order's detail.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class OrderCreateInfo extends BaseModel implements Serializable {

    private String innerId;
    private int status;

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}

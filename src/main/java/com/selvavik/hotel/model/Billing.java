/*
 * Holds one balance movement as plain string properties, with no parsing or checks. The amounts,
 * time and direction code all stay text, so callers must convert them before doing arithmetic or
 * comparing times.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

/**
 * One balance movement; direction "102" is money going out.
 */
public class Billing implements Serializable {

    private String innerId;
    private String orderID;
    private String source;
    private String createTime;
    /**
     * The amount of this movement and the balance left after it are both text, so a null or
     * non-numeric value reaches the caller unchanged.
     */
    private String amounts;
    private String amountLefts;
    /**
     * Only the raw code is stored. Nothing here checks it or gives amounts a sign, so an outgoing
     * movement's amount is not negated.
     */
    private String direction;

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    public String getAmountLefts() {
        return amountLefts;
    }

    public void setAmountLefts(String amountLefts) {
        this.amountLefts = amountLefts;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

}

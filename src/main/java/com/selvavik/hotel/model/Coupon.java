/*
 * One coupon's display texts, cash amount and type, all kept as strings with no parsing.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class Coupon implements Serializable {

    private String hint;
    private String hint_abbr;
    /**
     * The cash amount stays text, so it must be parsed before it is added to a price or compared
     * with one.
     */
    private String cashAmount;
    private String conponType;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint_abbr() {
        return hint_abbr;
    }

    public void setHint_abbr(String hint_abbr) {
        this.hint_abbr = hint_abbr;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getConponType() {
        return conponType;
    }

    public void setConponType(String conponType) {
        this.conponType = conponType;
    }

}

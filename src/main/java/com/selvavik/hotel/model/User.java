/*
 * Serializable user profile answer extending BaseModel. It holds a name, contact details, an id
 * card and a card number, a points total and a VIP level name, each read and written through plain
 * accessors.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class User extends BaseModel implements Serializable {

    private String name;
    private String phone;
    private String email;
    private String idcard;
    private String cardno;
    /**
     * pointTotal is a String. Any arithmetic on points must parse it first and handle a null or
     * non-numeric value.
     */
    private String pointTotal;
    private String vipName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(String pointTotal) {
        this.pointTotal = pointTotal;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

}

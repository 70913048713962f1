/*
 * Answer carrying the prepay id of a WeChat payment, next to BaseModel's stat and msg.
 */
package com.selvavik.hotel.model;

public class WeixinPayParam extends BaseModel {

    private String prepayId;

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

}

/*
 * Answer to an order upload. Besides BaseModel's stat and msg, it holds the inner id of the order.
 */
package com.selvavik.hotel.model;

public class UploadOrderResult extends BaseModel {

    private String innerId;

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

}

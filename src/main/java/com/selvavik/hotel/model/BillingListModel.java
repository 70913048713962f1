/*
 * Wraps a page of balance movements in the reply envelope. pageCount is text, and billings stays
 * null until set.
 */
package com.selvavik.hotel.model;

import java.util.List;

public class BillingListModel extends BaseModel {

    private List<Billing> billings;
    private String pageCount;

    public List<Billing> getBillings() {
        return billings;
    }

    public void setBillings(List<Billing> billings) {
        this.billings = billings;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

}

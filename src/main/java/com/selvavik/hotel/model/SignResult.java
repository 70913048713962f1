/*
 * Answer to a signing call, holding the sign and the signed content.
 */
package com.selvavik.hotel.model;

public class SignResult extends BaseModel {

    public String sign;
    public String content;
}

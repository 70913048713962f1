/*
 * Answer carrying the app's own payment option of an order in innmallPay.
 */
package com.selvavik.hotel.model;

public class PayOptions extends BaseModel {

    public PayOption innmallPay;
}

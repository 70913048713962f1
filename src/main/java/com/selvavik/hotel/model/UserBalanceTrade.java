/*
 * One balance change: its description, time, amount and display color, all as strings.
 */
package com.selvavik.hotel.model;

public class UserBalanceTrade {

    public String changeDesc;
    public String time;
    public String changeAmount;
    public String color;
}

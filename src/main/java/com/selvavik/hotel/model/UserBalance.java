/*
 * Balance answer: the balance with its description and symbol as strings, plus the recharge ways,
 * each with a way, a color and a description.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBalance extends BaseModel {

    public String balance;
    public String balanceDesc;
    public String symbol;
    public ArrayList<RechargeWays> rechargeWays;

    public static class RechargeWays implements Serializable {

        public String way;
        public String color;
        public String description;
    }

}

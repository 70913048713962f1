/*
 * Answer listing balance changes, each a UserBalanceTrade, in the change list.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class UserBalanceDetail extends BaseModel {

    public ArrayList<UserBalanceTrade> change;
}

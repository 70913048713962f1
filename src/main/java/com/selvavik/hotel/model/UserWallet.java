/*
 * Wallet answer whose walletList holds the wallet entries as ItemModel rows.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class UserWallet extends BaseModel {

    public ArrayList<ItemModel> walletList;
}

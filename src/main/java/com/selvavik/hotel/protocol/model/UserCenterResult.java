/*
 * Reply model for the user centre: the status fields inherited from BaseModel plus a list of
 * UserCenterItem entries, null until set.
 */
package com.selvavik.hotel.protocol.model;

import java.util.ArrayList;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.UserCenterItem;

public class UserCenterResult extends BaseModel {

    private ArrayList<UserCenterItem> items;

    public ArrayList<UserCenterItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserCenterItem> items) {
        this.items = items;
    }

}

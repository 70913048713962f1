package com.selvavik.hotel.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.HotelCard;

/**
 * Member cards: bound ones and bindable ones, each split into fast and high (star) brands.
 */
public class CardListResult extends BaseModel {

    public CardGroup binding;
    public CardGroup canbinding;

    public static class CardGroup implements Serializable {

        public ArrayList<HotelCard> fast;
        public ArrayList<HotelCard> high;
    }

}

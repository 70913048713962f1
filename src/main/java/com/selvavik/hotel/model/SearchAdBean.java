/*
 * Answer to a keyword search. result holds each suggested place with its name, address, city and
 * coordinates, all kept as strings.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Place suggestions for a typed keyword.
 */
public class SearchAdBean extends BaseModel {

    public ArrayList<Item> result;

    public static class Item implements Serializable {

        public String name;
        public String address;
        public String city;
        public String lat;
        public String lnt;
    }

}

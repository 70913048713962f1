package com.selvavik.hotel.model;

import java.io.Serializable;

public class ItemModel implements Serializable {

    public String name;
    public String icon;
    public Note note;
    public String type;
    public String url;

    /** The wallet screen knows the types wallet, card and url. */
    public boolean isTypeSuitable() {
        return "wallet".equals(type) || "card".equals(type) || "url".equals(type);
    }

    public static class Note implements Serializable {

        public String name;
        public String color;
    }

}

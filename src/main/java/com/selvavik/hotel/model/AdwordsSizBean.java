/*
 * Model filled field by field from a reply. result holds a list of sights and a list of hotels as
 * nested serializable classes with public String fields. Numbers and coordinates therefore arrive
 * as text and must be parsed where they are used.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Sights (results; location "lat,lng") and hotels near a place, for the search-by-sight page.
 */
public class AdwordsSizBean extends BaseModel {

    public Results result;

    public static class Results implements Serializable {

        public ArrayList<Bizs> results;
        public ArrayList<Hizs> hotels;

        public static class Bizs implements Serializable {

            public String name;
            /**
             * Both coordinates are packed into one "lat,lng" string, so it must be split on the
             * comma before use.
             */
            public String location;
            public String imagess;
            public String total;
            public String mpd;
        }

        public static class Hizs implements Serializable {

            public String hid;
            public String name;
            public String imagess;
            public String score;
            /**
             * Hotels carry lat and lnt as two separate strings, unlike the single location string
             * of the sights.
             */
            public String lat;
            public String lnt;
        }

    }

}

/*
 * Lists the hotels table's columns and its create statement; radiusId ties each row to one cached
 * search.
 */
package com.selvavik.hotel.data;

/** Columns of the hotels table: the hotels of one cached nearby search (radiusId). */
public final class HotelColumns {
    /**
     * Same order as the CREATE statement; tags and tagsRight are BLOB columns and the coordinates
     * are REAL.
     */
    public static final String[] COLUMNS = {"_id", "radiusId", "hotelGroup", "name", "latitude", "longtitude",
            "status", "address", "minPrice", "minpriceDec", "tags", "tagsRight", "logo", "rate", "act",
            "minilogourl", "hotelbrand", "rack"};

    static final String CREATE = "CREATE TABLE IF NOT EXISTS hotels (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " radiusId INTEGER, hotelGroup TEXT, name TEXT, latitude REAL, longtitude REAL, status INTEGER,"
            + " address TEXT, minPrice TEXT, minpriceDec TEXT, tags BLOB, tagsRight BLOB, logo TEXT, rate TEXT,"
            + " act TEXT, minilogourl TEXT, hotelbrand TEXT, rack TEXT)";
}

package com.selvavik.hotel.data;

/** Columns of the radius table: one row per cached nearby search (centre, radius in km, time, date). */
public final class RadiusColumns {
    public static final String[] COLUMNS = {"_id", "lat", "radius", "cache_time", "check_date"};

    static final String CREATE = "CREATE TABLE IF NOT EXISTS radius (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " lat REAL, radius REAL, cache_time INTEGER, check_date TEXT)";
}

package com.selvavik.hotel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The hotel cache database: nearby-search areas (radius) with their hotels, and the detail
 * screen's hotel info (hoteldetails) and rooms per stay (hotelrooms).
 */
public final class DbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "hotelcache.db";
    static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RadiusColumns.CREATE);
        db.execSQL(HotelColumns.CREATE);
        db.execSQL(HotelDetailMapper.CREATE);
        db.execSQL(HotelRoomMapper.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS radius");
        db.execSQL("DROP TABLE IF EXISTS hotels");
        db.execSQL("DROP TABLE IF EXISTS hoteldetails");
        db.execSQL("DROP TABLE IF EXISTS hotelrooms");
        onCreate(db);
    }
}

/*
 * Converts one hotel's HotelInfo to ContentValues for the hoteldetails table and back. The whole
 * object is stored as fastjson text in data, next to its hid and detail change time.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelInfo;

/** Maps a hotel's detail info to and from a hoteldetails row (the info kept as JSON). */
final class HotelDetailMapper {
    static final String[] columns = {"_id", "hid", "changetime", "data"};

    static final String CREATE = "CREATE TABLE IF NOT EXISTS hoteldetails (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " hid TEXT, changetime TEXT, data TEXT)";

    static HotelInfo fromCursor(Cursor c) {
        // Only the data column is read back; the other columns are not needed to rebuild the
        // object.
        return JSON.parseObject(c.getString(c.getColumnIndex("data")), HotelInfo.class);
    }

    static ContentValues toValues(String hid, HotelInfo info) {
        ContentValues v = new ContentValues();
        v.put("hid", hid);
        v.put("changetime", info.getDetailChangeTime());
        v.put("data", JSON.toJSONString(info));
        return v;
    }
}

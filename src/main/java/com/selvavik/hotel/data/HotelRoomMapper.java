/*
 * Converts a RoomGroup to ContentValues for the hotelrooms table and back. The whole group is kept
 * as fastjson text in data, and hid, check-in, check-out and the room status change time are
 * copied into their own columns.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;

/** Maps a hotel's rooms for one stay to and from a hotelrooms row (the rooms kept as JSON). */
final class HotelRoomMapper {
    static final String[] columns = {"_id", "hid", "checkin", "checkout", "changetime", "data"};

    static final String CREATE = "CREATE TABLE IF NOT EXISTS hotelrooms (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " hid TEXT, checkin TEXT, checkout TEXT, changetime TEXT, data TEXT)";

    static RoomGroup fromCursor(Cursor c) {
        return JSON.parseObject(c.getString(c.getColumnIndex("data")), RoomGroup.class);
    }

    /**
     * The stay dates come from the group itself, so rows with the same hid can differ by check-in
     * and check-out.
     */
    static ContentValues toValues(String hid, RoomGroup group) {
        ContentValues v = new ContentValues();
        v.put("hid", hid);
        v.put("checkin", group.getCheckIn());
        v.put("checkout", group.getCheckOut());
        v.put("changetime", group.getRoomStatusChangeTime());
        v.put("data", JSON.toJSONString(group));
        return v;
    }
}

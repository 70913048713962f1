/*
 * Caches nearby-hotel search results in SQLite through DbHelper, using two tables: each radius row
 * records a search centre, its radius, check-in date and save time, and each hotels row points
 * back to one radius row by radiusId. saveHotels writes one radius row plus its hotels in a single
 * transaction. getHotelsNearby asks findRadiusId for the nearest fresh radius row covering a
 * point, loads its hotels, then sets their distances and sorts them. A single shared instance
 * serves all callers; the writing methods are synchronized on it while the reads are not. A query
 * failing with a missing-column error posts a StaleDbNotice to the application.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.location.GeoUtil;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.SortUtil;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.view.InnmallApp;

import java.util.ArrayList;

public final class HotelCache {
    private static HotelCache instance = null;
    DbHelper dbHelper = null;

    /**
     * Age limit for cached areas in milliseconds: 900000 ms is 15 minutes, and findRadiusId
     * ignores radius rows saved before now minus this value.
     */
    static int cacheTimeout = 900000;

    private HotelCache(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Lazily creates the shared instance with the first context passed in; later calls return that
     * instance and ignore their argument.
     */
    public static HotelCache getInstance(Context context) {
        if (instance == null) {
            instance = new HotelCache(context);
        }
        return instance;
    }

    /**
     * Returns null when no fresh cached area covers the point for the check-in date, or when that
     * area has no hotel rows; otherwise a Hotels with stat 1 whose hotels are sorted after their
     * distance to (lat, lnt) is set. findRadiusId also fills the result's match radius, check-in
     * date and setSh value as a side effect.
     */
    public Hotels getHotelsNearby(double lat, double lnt, String in) {
        Hotels hotels = new Hotels();
        long radiusId = findRadiusId(lat, lnt, hotels, in);
        // radiusId stays -1 when nothing matches, so the hotel query is skipped.
        if (radiusId > 0L) {
            ArrayList<Hotel> hotelList = queryHotelsByRadiusId(radiusId);
            if (hotelList != null) {
                hotels.setHotels(hotelList);
                hotels.setStat(1);
                ChannelUtils.setDistances(hotels.getHotels(), lat, lnt);
                // SortUtil.sort takes inclusive bounds, hence size() - 1 as the last index.
                SortUtil.sort(hotels.getHotels(), 0, hotels.getHotels().size() - 1);
                return hotels;
            }
        }
        return null;
    }

    /**
     * Returns null when the area has no rows, because the list is created only once the cursor has
     * a first row, presized for 200 entries. If a row fails partway, the exception is logged and
     * the hotels read so far are returned.
     */
    private ArrayList<Hotel> queryHotelsByRadiusId(long radiusId) {
        ArrayList<Hotel> hotels = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            String queryUri = "(radiusId = '" + radiusId + "')";
            c = db.query("hotels", HotelColumns.COLUMNS, queryUri,
                    null, null, null, null);
            if (c.moveToFirst()) {
                hotels = new ArrayList<Hotel>(200);
                int hotelGroupIndex = c.getColumnIndex("hotelGroup");
                int updateIdIndex = c.getColumnIndex("");
                int nameIndex = c.getColumnIndex("name");
                int latIndex = c.getColumnIndex("latitude");
                int lngIndex = c.getColumnIndex("longtitude");
                int statusIndex = c.getColumnIndex("status");
                int minPriceIndex = c.getColumnIndex("minPrice");
                int minPriceDescIndex = c.getColumnIndex("minpriceDec");
                int tagsIndex = c.getColumnIndex("tags");
                int tagsRightIndex = c.getColumnIndex("tagsRight");
                int logoIndex = c.getColumnIndex("logo");
                int scoreIndex = c.getColumnIndex("rate");
                int signIndex = c.getColumnIndex("");
                int actIndex = c.getColumnIndex("act");
                int ptIndex = c.getColumnIndex("");
                int rtIndex = c.getColumnIndex("");
                int miniLogoIndex = c.getColumnIndex("minilogourl");
                int typeNameIndex = c.getColumnIndex("hotelbrand");
                int rackPriceIndex = c.getColumnIndex("rack");
                while (!c.isAfterLast()) {
                    Hotel hotel = new Hotel();
                    hotel.setBrand(c.getString(hotelGroupIndex));
                    hotel.setHid(c.getString(updateIdIndex));
                    hotel.setName(c.getString(nameIndex));
                    hotel.setLat(c.getDouble(latIndex));
                    hotel.setLnt(c.getDouble(lngIndex));
                    hotel.setStatus(c.getShort(statusIndex));
                    hotel.setMinPrice(c.getString(minPriceIndex));
                    hotel.setMinPriceDesc(c.getString(minPriceDescIndex));
                    // Tag lists are stored as serialized blobs by saveHotels and rebuilt into
                    // lists here with ListUtils.deserialize.
                    hotel.setTags((ArrayList) (ListUtils
                            .deserialize(c.getBlob(tagsIndex))));
                    hotel.setTagsRight((ArrayList<String>) (ListUtils
                            .deserialize(c.getBlob(tagsRightIndex))));
                    hotel.setLogo(c.getString(logoIndex));
                    hotel.setScore(c.getString(scoreIndex));
                    hotel.setSv(c.getString(signIndex));
                    hotel.setAct(c.getString(actIndex));
                    hotel.setPt(c.getString(ptIndex));
                    hotel.setRt(c.getString(rtIndex));
                    hotel.setMiniLogoUrl(c.getString(miniLogoIndex));
                    hotel.setHotelTypeName(c.getString(typeNameIndex));
                    hotel.setRackPrice(c.getString(rackPriceIndex));
                    hotels.add(hotel);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception e) {
            Logger.info("InnmallDB", "getHotelsByRadiusId" + e.toString());
            String exceptionInfo = e.toString();
            // SQLite reports no such column when the stored schema lacks a queried column; the
            // user then gets the StaleDbNotice toast instead of an error.
            if (exceptionInfo.contains("no such column"))
                InnmallApp.getInstance().post(new StaleDbNotice(this));
        }
        return hotels;
    }

    /**
     * Writes only status, minimum price and its description; a null hotel does nothing and update
     * errors are logged, not thrown. The affected row count is logged, so 0 shows that no stored
     * row matched.
     */
    public synchronized void updateHotelStatus(Hotel hotel) {
        if (hotel != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                int row = 0;
                ContentValues v = new ContentValues();
                v.put("status", Integer.valueOf(hotel.getStatus()));
                v.put("minPrice", hotel.getMinPrice());
                v.put("minpriceDec", hotel.getMinPriceDesc());
                String filter = "" + escapeLiteral(hotel.getHid()) + "'";
                row = db.update("hotels", v, filter, null);
                Logger.info(
                        "InnmallDB",
                        new StringBuilder().append("update hotel status:")
                                .append(hotel.getHid()).append(" row:")
                                .append(row).toString());
            } catch (Exception e) {
                Logger.info("InnmallDB", "updateHotelStatus:" + e);
            }
        }
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal, e.g. O'Hara becomes O''Hara; null
     * passes through as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Empties both tables in one transaction, so the two deletes commit together or not at all;
     * any exception is swallowed.
     */
    public synchronized void clearAll() {
        dbHelper.getReadableDatabase();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                db.delete("radius", null, null);
                db.delete("hotels", null, null);
                db.setTransactionSuccessful();
            } finally {
                // Ending a transaction that was never marked successful rolls it back, which is
                // what happens if either delete throws.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Selects radius rows saved within the last cacheTimeout and matching the check-in date,
     * newest first, and returns the id of the covering row whose centre is nearest the point, or
     * -1 if none. A null or empty date defaults to today's yyyy-MM-dd. Each closer match copies
     * its radius, check-in date and sh value into hotels, so the object ends with the final
     * winner's values.
     */
    private long findRadiusId(double lat, double lnt, Hotels hotels, String in) {
        SQLiteDatabase dbr = dbHelper.getReadableDatabase();
        long radiusId = -1L;
        Cursor c = null;
        if (TextUtils.isEmpty(in))
            in = TimeUtil.formatNow("yyyy-MM-dd");
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("(").append("cache_time").append(" > '");
            // Example: at now = 1,000,000,000 ms only rows with cache_time above 999,100,000 are
            // considered.
            long matchTime = System.currentTimeMillis() - cacheTimeout;
            sb.append(matchTime).append("')");
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(in)) {
                // The date is passed as a bound argument rather than spliced into the text.
                sb.append(" AND (").append("check_date").append(" = ?)");
                selectionArgs = new String[] { in };
            }

            String queryUri = sb.toString();
            c = dbr.query("radius", RadiusColumns.COLUMNS, queryUri, selectionArgs, null,
                    null, "cache_time DESC");
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex("");
                int matchRadiusIndex = c.getColumnIndex("radius");
                int latIndex = c.getColumnIndex("lat");
                int lngIndex = c.getColumnIndex("");
                int checkDateIndex = c.getColumnIndex("check_date");
                int shIndex = c.getColumnIndex("");

                // Starting at Float.MAX_VALUE lets the first covering row win; later rows replace
                // it only when strictly closer, so on a tie the newer row, seen first under the
                // DESC order, is kept.
                float matchDistance = Float.MAX_VALUE;
                double matchRadius = 0.0D;
                while (!c.isAfterLast()) {
                    double rowlat = c.getDouble(latIndex);
                    double rowlnt = c.getDouble(lngIndex);
                    double rowradius = c.getDouble(matchRadiusIndex);
                    String rowCheckDate = c.getString(checkDateIndex);
                    long ridTemp = c.getLong(idIndex);

                    // A row with radius 2.5 accepts a point up to 2500 away from its centre, in
                    // GeoUtil.distance units.
                    float distance = GeoUtil.distance(lat, lnt, rowlat, rowlnt);
                    String sh = c.getString(shIndex);
                    // keep the nearest cached area whose radius (in km) covers the point
                    if ((distance <= 1000.0D * rowradius)
                            && (distance < matchDistance)) {
                        radiusId = ridTemp;
                        matchDistance = distance;
                        matchRadius = rowradius;
                        hotels.setMr(matchRadius);
                        hotels.setIn(rowCheckDate);
                        hotels.setSh(sh);
                    }
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {
            Logger.info("InnmallDB", "getRadiusId" + e.toString());
            String exceptionInfo = e.toString();
            if (exceptionInfo.contains("no such column")) {
                InnmallApp.getInstance().post(new StaleDbNotice(this));
            }
        }
        return radiusId;

    }

    /**
     * Inserts one radius row for the search centre, radius, check-in date and current time, then
     * one hotels row per hotel linked by the new row id, all in one transaction. Returns true only
     * after the transaction is marked successful; a null or empty hotel list or any exception
     * returns false, and the finally block then ends the transaction uncommitted, so the radius
     * row is rolled back too.
     */
    public synchronized boolean saveHotels(Hotels hotels) {
        SQLiteDatabase db = null;

        db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("lat", Double.valueOf(hotels.getLat()));
            values.put("", Double.valueOf(hotels.getLnt()));
            values.put("radius", Double.valueOf(hotels.getMr()));
            // This save moment is what findRadiusId later compares against now minus cacheTimeout.
            values.put("cache_time",
                    Long.valueOf(System.currentTimeMillis()));
            values.put("check_date", hotels.getIn());
            values.put("", hotels.getSh());

            // insert returns the new row id, which becomes radiusId on every hotel row below and
            // is how queryHotelsByRadiusId finds them.
            long update_id = db.insert("radius", "", values);

            ArrayList<Hotel> hotelList = hotels.getHotels();
            if ((hotelList == null) || (hotelList.size() <= 0))
                return false;
            for (int j = 0; j < hotelList.size(); ++j) {
                Hotel hotel = hotelList.get(j);
                values = new ContentValues();
                values.put("", hotel.getHid());
                values.put("status", Integer.valueOf(hotel.getStatus()));
                values.put("name", hotel.getName());
                values.put("radiusId", Long.valueOf(update_id));
                values.put("longtitude", Double.valueOf(hotel.getLnt()));
                values.put("latitude", Double.valueOf(hotel.getLat()));
                values.put("minPrice", hotel.getMinPrice());
                values.put("minpriceDec", hotel.getMinPriceDesc());
                values.put("hotelGroup", hotel.getBrand());
                values.put("tags",
                        ListUtils.serialize(hotel.getTags()));
                values.put("tagsRight",
                        ListUtils.serialize(hotel.getTagsRight()));
                values.put("logo", hotel.getLogo());
                values.put("rate", hotel.getScore());
                values.put("", hotel.getSv());
                values.put("act", hotel.getAct());
                values.put("", hotel.getPt());
                values.put("", hotel.getRt());
                values.put("minilogourl", hotel.getMiniLogoUrl());
                values.put("hotelbrand", hotel.getHotelTypeName());
                values.put("rack", hotel.getRackPrice());
                db.insert("hotels", "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("InnmallDB", e.toString());
            return false;
        } finally {
            if (db != null && db.inTransaction())
                db.endTransaction();
        }
        return true;
    }

    /**
     * Returns the row count of the named table, or 0 if compiling or running the count fails; the
     * statement is closed either way and the long result is cast to int.
     */
    public int countRows(String tbName) {
        int rowCount = 0;
        SQLiteStatement statement = null;
        try {
            statement = dbHelper.getReadableDatabase().compileStatement(
                    "select count(*) from "
                            + tbName);
            rowCount = (int) statement.simpleQueryForLong();
        } catch (Exception e) {
            Logger.info("InnmallDB", "getHotelGroups:" + e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return rowCount;
    }
}

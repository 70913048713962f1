/*
 * Stores picked destinations as one JSON array string in private preferences. The package-private
 * read and write helpers are also used by LocationHistory with its own file name. Every public
 * call loads the full list, changes it and writes the whole list back. add appends at the end, so
 * index 0 is always the oldest entry and removeOldest drops it.
 */
package com.selvavik.hotel.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.location.InnLocation;

import java.util.ArrayList;
import java.util.List;

/** The destinations picked in the destination search, oldest first, kept in preferences. */
public final class SearchHistory {
    static final String PREFS = "search_history";
    /**
     * Every history file uses this same key; only the preferences file name tells the histories
     * apart.
     */
    static final String KEY = "locations";

    public static List<InnLocation> getHistory(Context context) {
        return read(context, PREFS);
    }

    public static boolean contains(Context context, String address) {
        for (InnLocation l : getHistory(context)) {
            if (TextUtils.equals(l.getAddress(), address)) {
                return true;
            }
        }
        return false;
    }

    public static void add(Context context, InnLocation location) {
        List<InnLocation> list = getHistory(context);
        list.add(location);
        write(context, PREFS, list);
    }

    public static void removeOldest(Context context) {
        List<InnLocation> list = getHistory(context);
        if (!list.isEmpty()) {
            // The first element is the oldest because add always appends.
            list.remove(0);
            write(context, PREFS, list);
        }
    }

    static List<InnLocation> read(Context context, String prefs) {
        String s = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(KEY, null);
        // An absent or empty string skips parsing and yields an empty list.
        List<InnLocation> list = TextUtils.isEmpty(s) ? null : JSON.parseArray(s, InnLocation.class);
        // A null parse result also becomes an empty list. The result is copied into a fresh
        // ArrayList so callers can add to and remove from it.
        return list == null ? new ArrayList<InnLocation>() : new ArrayList<InnLocation>(list);
    }

    static void write(Context context, String prefs, List<InnLocation> list) {
        SharedPreferences sp = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        // commit() writes synchronously, so a read made right after returns the new list.
        sp.edit().putString(KEY, JSON.toJSONString(list)).commit();
    }
}

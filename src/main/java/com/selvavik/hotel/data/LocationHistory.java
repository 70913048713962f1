/*
 * Keeps a list of InnLocation entries in its own preferences file. It reads and writes the list
 * through SearchHistory's read and write helpers, so both histories share the JSON format and key
 * but sit in separate files. Each change reads the whole list, edits it in memory and writes it
 * all back. Nothing here caps the length; removeOldest drops the first entry, which add's
 * appending makes the oldest.
 */
package com.selvavik.hotel.data;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.location.InnLocation;

import java.util.List;

/** The business areas / scenic spots picked in Adwords_Siz, oldest first, kept in preferences. */
public final class LocationHistory {
    /**
     * A different file name from SearchHistory.PREFS is what keeps the two histories apart, since
     * both store under the same key.
     */
    static final String PREFS = "location_history";

    public static List<InnLocation> getAll(Context context) {
        return SearchHistory.read(context, PREFS);
    }

    public static boolean contains(Context context, String name) {
        for (InnLocation l : getAll(context)) {
            // Matches on the address alone, so two entries with the same address but different
            // coordinates count as a match.
            if (TextUtils.equals(l.getAddress(), name)) {
                return true;
            }
        }
        return false;
    }

    public static void add(Context context, InnLocation location) {
        List<InnLocation> list = getAll(context);
        list.add(location);
        SearchHistory.write(context, PREFS, list);
    }

    public static void removeOldest(Context context) {
        List<InnLocation> list = getAll(context);
        if (!list.isEmpty()) {
            list.remove(0);
            SearchHistory.write(context, PREFS, list);
        }
    }
}

/*
 * Keeps one process-wide map from brand id to config object. setSessions replaces the whole map
 * from a loaded rules array and marks it loaded. The getters read under the same lock.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the brand rule configs ("session" JSON per brand id: id, rule, version, actions) that
 * WebHackerManager loads.
 */
public final class WebSessionHelper {
    private static WebSessionHelper instance;
    private final Map<Integer, JSONObject> sessions = new LinkedHashMap<Integer, JSONObject>();
    private volatile boolean loaded;

    private WebSessionHelper() {
    }

    public static synchronized WebSessionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WebSessionHelper();
        }
        return instance;
    }

    /** The config of one brand, or null when none was loaded. */
    public synchronized JSONObject getSession(int brandId) {
        return sessions.get(brandId);
    }

    public synchronized List<JSONObject> getSessions() {
        // The copy lets callers iterate while a reload replaces the map.
        return new ArrayList<JSONObject>(sessions.values());
    }

    synchronized void setSessions(JSONArray rules) {
        // The map is cleared first, so a reload drops brands that are absent from the new array. A
        // null array leaves the map empty but still counts as loaded.
        sessions.clear();
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                JSONObject cfg = rules.getJSONObject(i);
                // Entries without an id are skipped. For a duplicate id the later entry wins, but
                // it keeps the first entry's position in the LinkedHashMap order.
                if (cfg != null && cfg.containsKey("id")) {
                    sessions.put(cfg.getIntValue("id"), cfg);
                }
            }
        }
        loaded = true;
    }

    boolean isLoaded() {
        return loaded;
    }
}

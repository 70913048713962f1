package com.selvavik.hotel.webhacker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.view.InnmallApp;

/**
 * Maps a brand key (a numeric id, or the rule name a server config carries) to the brand id
 * that FormSaver, CookieFetcher and the rule configs are keyed by.
 */
public final class BrandHelper {

    private BrandHelper() {
    }

    /** A numeric key is the id itself; a rule name is looked up in the loaded configs; else -1. */
    public static int getBrandId(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        String k = key.trim();
        try {
            return Integer.parseInt(k);
        } catch (NumberFormatException e) {
            // not numeric: a rule name
        }
        InnmallApp app = InnmallApp.getInstance();
        if (app == null) {
            return -1;
        }
        for (JSONObject cfg : WebSessionHelper.getInstance(app).getSessions()) {
            if (TextUtils.equals(k, cfg.getString("rule"))) {
                return cfg.getIntValue("id");
            }
        }
        return -1;
    }

    /** The rule name of a brand id, or the id as text when no config names it. */
    public static String getRule(int id) {
        InnmallApp app = InnmallApp.getInstance();
        JSONObject cfg = app == null ? null : WebSessionHelper.getInstance(app).getSession(id);
        if (cfg != null && !TextUtils.isEmpty(cfg.getString("rule"))) {
            return cfg.getString("rule");
        }
        return String.valueOf(id);
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}

package com.selvavik.hotel.webhacker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Form values one brand website needs (username, passwd, session.*), kept per brand id in
 * SharedPreferences "webform_<id>", plus whether the user is logged in on that site.
 */
public final class FormSaver {
    private static final String KEY_LOGGED_IN = "client_loggedin";
    private static final String KEY_LOGIN_TYPE = "client_logintype";

    private final SharedPreferences prefs;
    private final int brandId;

    private FormSaver(Context context, int brandId) {
        this.brandId = brandId;
        this.prefs = context.getApplicationContext().getSharedPreferences("webform_" + brandId, Context.MODE_PRIVATE);
    }

    /** The brand's saved form (SharedPreferences keeps one store per name, so values are shared). */
    public static FormSaver getInstance(Context context, int brandId) {
        return new FormSaver(context, brandId);
    }

    public int getBrandId() {
        return brandId;
    }

    /** The saved value, or "" when there is none. */
    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void save(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        prefs.edit().putString(key, value == null ? "" : value.toString()).apply();
    }

    /** Every saved form value (not the login flags). */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!e.getKey().startsWith("client_") && e.getValue() != null) {
                all.put(e.getKey(), e.getValue().toString());
            }
        }
        return all;
    }

    public void setLoginType(String loginType) {
        prefs.edit().putString(KEY_LOGIN_TYPE, loginType == null ? "" : loginType).apply();
    }

    /** Logged in on the brand site; an empty login type (asked or saved) matches any. */
    public boolean isLoggedIn(String loginType) {
        if (!prefs.getBoolean(KEY_LOGGED_IN, false)) {
            return false;
        }
        String saved = prefs.getString(KEY_LOGIN_TYPE, "");
        return TextUtils.isEmpty(loginType) || TextUtils.isEmpty(saved) || TextUtils.equals(saved, loginType);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }
}

package com.selvavik.hotel.webhacker;

import android.content.Context;

/**
 * The per-brand session values (session.name, session.mobile, ...) live in the brand's FormSaver.
 */
public final class SessionStore {
    private SessionStore() {
    }

    public static FormSaver get(Context context, int brandId) {
        return FormSaver.getInstance(context, brandId);
    }
}

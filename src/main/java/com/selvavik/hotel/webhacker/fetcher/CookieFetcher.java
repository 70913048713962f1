package com.selvavik.hotel.webhacker.fetcher;

import android.content.Context;
import android.text.TextUtils;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The cookies of one brand website: the web actions' HTTP client and the web screen (a login
 * page) share them.
 */
public final class CookieFetcher {
    private static final Map<Integer, CookieFetcher> INSTANCES = new HashMap<Integer, CookieFetcher>();
    private final java.net.CookieManager cookieManager = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private CookieFetcher() {
    }

    public static CookieFetcher getInstance(Context context, int brandId) {
        synchronized (INSTANCES) {
            CookieFetcher f = INSTANCES.get(brandId);
            if (f == null) {
                f = new CookieFetcher();
                INSTANCES.put(brandId, f);
            }
            return f;
        }
    }

    public java.net.CookieManager getCookieManager() {
        return cookieManager;
    }

    /** Puts the brand's cookies into the WebView's cookie store. */
    public void prepare() {
        try {
            android.webkit.CookieManager web = android.webkit.CookieManager.getInstance();
            for (URI uri : cookieManager.getCookieStore().getURIs()) {
                for (HttpCookie c : cookieManager.getCookieStore().get(uri)) {
                    web.setCookie(uri.toString(), c.getName() + "=" + c.getValue());
                }
            }
        } catch (Exception e) {
            // no WebView cookie store
        }
    }

    /** Keeps the cookies the WebView holds for url (after a login in the page). */
    public void saveCookies(String url, android.webkit.CookieManager web) {
        if (TextUtils.isEmpty(url) || web == null) {
            return;
        }
        String cookies = web.getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        try {
            URI uri = new URI(url);
            for (String part : cookies.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    HttpCookie c = new HttpCookie(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    c.setPath("/");
                    c.setVersion(0);
                    cookieManager.getCookieStore().add(uri, c);
                }
            }
        } catch (Exception e) {
            // bad url: nothing kept
        }
    }
}

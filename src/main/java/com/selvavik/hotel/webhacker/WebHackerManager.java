package com.selvavik.hotel.webhacker;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.protocol.BaseProtocol;
import com.selvavik.hotel.utility.Logger;

/**
 * Loads the brand rule configs from the app server (/webcfg/v1/rules) into WebSessionHelper.
 * start() loads them on a background thread; a web action that runs first loads them itself.
 */
public final class WebHackerManager {
    private static WebHackerManager instance;
    private final Context context;
    private volatile String loadedFrom;

    private WebHackerManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WebHackerManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebHackerManager(context);
        }
        return instance;
    }

    /** Returns at once; the configs load in the background. */
    public void start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "webhacker-rules");
        t.setDaemon(true);
        t.start();
    }

    /** Loads the configs now (worker threads only) unless this server's configs are loaded already. */
    public void ensureLoaded() {
        if (!WebSessionHelper.getInstance(context).isLoaded() || !Constants.unionBaseUrl.equals(loadedFrom)) {
            load();
        }
    }

    synchronized boolean load() {
        try {
            String server = Constants.unionBaseUrl;
            String body = (String) BaseProtocol.request(BaseProtocol.buildUrl("/webcfg/v1/rules"), String.class, null).getResult();
            JSONObject json = JSON.parseObject(body);
            if (json != null && json.getIntValue("stat") == 1) {
                WebSessionHelper.getInstance(context).setSessions(json.getJSONArray("rules"));
                loadedFrom = server;
                return true;
            }
        } catch (Exception e) {
            Logger.warn("WebHackerManager", "rules not loaded: " + e);
        }
        return false;
    }
}

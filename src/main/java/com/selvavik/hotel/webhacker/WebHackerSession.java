package com.selvavik.hotel.webhacker;

import java.util.Map;

/**
 * Hand-over between a web action that needs the user (a brand login page) and the web screen
 * that shows the page: the screen fills resultParams, sets proceed or cancelled, and notifies.
 */
public final class WebHackerSession {
    public volatile Map<String, Object> resultParams;
    public volatile boolean proceed;
    public volatile boolean cancelled;
    public volatile boolean finished;
}

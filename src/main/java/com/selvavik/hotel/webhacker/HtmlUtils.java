package com.selvavik.hotel.webhacker;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** The host of a URL, or null when it has none. */
    public static String getHost(String url) {
        try {
            return new URI(url.trim()).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The given group of the first match of regex in s, or null. */
    public static String matchGroup(String s, String regex, int group) {
        if (s == null || regex == null) {
            return null;
        }
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() && group <= m.groupCount() ? m.group(group) : null;
    }
}

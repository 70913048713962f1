/*
 * Holds activity page URLs, each built once from a path by BaseProtocol.buildUrl when the class
 * loads.
 */
package com.selvavik.hotel.protocol;

public final class ActivityUrls {
    public static final String daisiActivityUrl = BaseProtocol.buildUrl("/activity/daisiactivity/daisiactivityList");
    public static final String PROMOTION_URL = daisiActivityUrl;
    public static final String chuxingUrl = BaseProtocol.buildUrl("/wap/chuxing");
}

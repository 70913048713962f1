// Stands in for the app's own server (Constants.unionBaseUrl): one endpoint's handler.
package com.selvavik.hotel.stub;

/**
 * Handles one path. Return a JSONObject/Map or a bean (sent as JSON, stat 1 and msg "" added
 * when absent) or a String (a page, sent as it is).
 */
public interface Route {
    Object handle(Req req) throws Exception;
}

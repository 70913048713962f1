/*
 * Extends the reply envelope with one field, the server time, kept as an unparsed string.
 */
package com.selvavik.hotel.model;

public class AppStartInfo extends BaseModel {

    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

}

/*
 * Auth answer holding a token and a uid, next to the stat and msg of BaseModel.
 */
package com.selvavik.hotel.model;

public class UserAuthResult extends BaseModel {

    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}

package com.selvavik.hotel.model;

import java.io.Serializable;

/**
 * Server reply envelope: stat 1 means OK, msg is a text for the user.
 */
public class BaseModel implements Serializable {

    private int stat;
    private String msg;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

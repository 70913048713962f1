/*
 * Each message is itself a full reply envelope, so it carries stat and msg besides its own fields.
 * Every field except from is a string.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

/**
 * One customer-service message; from 0 = the user, 1 = the service.
 */
public class ConsumerServiceMsgModel extends BaseModel implements Serializable {

    private String msgid;
    /**
     * Stored separately from msgid; the class never links or checks the two.
     */
    private String msgguid;
    private String msgtype;
    private String text;
    private String imgurl;
    private String time;
    /**
     * A primitive int, so an unset value reads 0, the same as a message from the user. A missing
     * value cannot be told apart from a user-sent one.
     */
    private int from;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgguid() {
        return msgguid;
    }

    public void setMsgguid(String msgguid) {
        this.msgguid = msgguid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

}

/*
 * One in-app user comment as five text properties: author name, text, creation time, an image URL
 * and vated.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class CommentSummar implements Serializable {

    private String username;
    private String content;
    /**
     * The creation time is kept as the raw string, so sorting these strings orders them by time
     * only if every value uses the same fixed-width format.
     */
    private String created_time;
    private String imgurl;
    private String vated;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVated() {
        return vated;
    }

    public void setVated(String vated) {
        this.vated = vated;
    }

}

/*
 * One comment taken from another site, held as five text properties: source, author name, text,
 * time and score.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class CommentCrawler implements Serializable {

    private String source;
    private String username;
    private String content;
    /**
     * The time is an unparsed string.
     */
    private String time;
    /**
     * The score stays text with no range check, so parse it before comparing, since string order
     * ranks "10" below "9".
     */
    private String score;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}

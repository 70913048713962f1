/*
 * Serializable holder of one server notice: its subject, a count and a hint text, each set and
 * read through plain accessors.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

/**
 * A badge/notice pushed by the server for one subject.
 */
public class PullModel implements Serializable {

    private String subject;
    /**
     * count is a primitive int, so a notice whose data gives no count reads as 0.
     */
    private int count;
    private String hint;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}

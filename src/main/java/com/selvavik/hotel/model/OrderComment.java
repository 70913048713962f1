/*
 * Serializable holder for a comment attached to an order: a flag, a name, a note text and a color,
 * all kept as strings and read and written only through plain getters and setters.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class OrderComment implements Serializable {

    /**
     * hasComment is a String, not a boolean, so whatever value the data carries is stored as is.
     */
    private String hasComment;
    private String name;
    private String note;
    private String color;

    public String getHasComment() {
        return hasComment;
    }

    public void setHasComment(String hasComment) {
        this.hasComment = hasComment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}

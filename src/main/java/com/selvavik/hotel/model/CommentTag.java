/*
 * Public-field tag record; type is a nullable Integer, while rotated is a primitive that defaults
 * to false.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class CommentTag implements Serializable {

    public String name;
    public String kind;
    public boolean rotated;
    public String align;
    public Integer type;
    public String x_percent;
    public String y_percent;
}

/*
 * Wraps a search reply around its hotel list; the centre coordinates and mr are doubles, while in
 * and sh stay strings.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

/**
 * Result of a nearby search: centre, matched radius mr (km), check-in date "in", and the hotels.
 */
public class Hotels extends BaseModel {

    private double lat;
    private double lnt;
    /**
     * Each Hotel's distance is in metres but mr is not, so multiply mr by 1000 before comparing,
     * e.g. 2.5 against 2500.0.
     */
    private double mr;
    private String in;
    private String sh;
    /**
     * May be null when never set; check it before iterating.
     */
    private ArrayList<Hotel> hotels;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    public double getMr() {
        return mr;
    }

    public void setMr(double mr) {
        this.mr = mr;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public ArrayList<Hotel> getHotels() {
        return hotels;
    }

    public void setHotels(ArrayList<Hotel> hotels) {
        this.hotels = hotels;
    }

}

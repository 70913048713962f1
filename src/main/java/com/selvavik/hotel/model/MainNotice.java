/*
 * Holds the home picture list in the reply envelope. HpPic uses public fields, and action is an
 * int that reads 0 when unset, which is not 2.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Home page pictures; action 2 opens url.
 */
public class MainNotice extends BaseModel {

    private ArrayList<HpPic> hpPics;

    public ArrayList<HpPic> getHpPics() {
        return hpPics;
    }

    public void setHpPics(ArrayList<HpPic> hpPics) {
        this.hpPics = hpPics;
    }

    public static class HpPic implements Serializable {

        public String picUrl;
        public String url;
        public int action;
    }

}

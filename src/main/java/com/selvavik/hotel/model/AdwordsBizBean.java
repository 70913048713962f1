/*
 * Model for a reply whose result holds a list of image strings.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdwordsBizBean extends BaseModel {

    public Result result;

    public static class Result implements Serializable {

        public ArrayList<String> images;
    }

}

/*
 * Model for a reply whose result is a list of entries, each with a name, image and URL string.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdwordsBean extends BaseModel {

    public ArrayList<ADResult> result;

    public static class ADResult implements Serializable {

        public String name;
        public String image;
        public String url;
    }

}

/*
 * A serializable holder of public string fields, a string list and a string-to-string map, carried
 * as one object with no behaviour of its own.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdwordsFeedBack implements Serializable {

    public String curcity;
    public String city;
    public String entry;
    public String source;
    public String keyword;
    public ArrayList<String> keywordlist;
    public HashMap<String, String> result;
    public String index;
    public String uuid;
}

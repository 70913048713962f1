/*
 * City record with public fields; its coordinates are strings, and getName returns cityName.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class City implements Serializable {

    public String cityCode;
    public String cityName;
    public String latitude;
    public String longitude;

    public String getName() {
        return cityName;
    }
}

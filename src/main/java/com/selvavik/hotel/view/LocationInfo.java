/*
 * Plain mutable pair of an index and an InnLocation, with no behaviour.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.location.InnLocation;

public final class LocationInfo {

    public int index;
    public InnLocation location;
}

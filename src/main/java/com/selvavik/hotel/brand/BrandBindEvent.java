package com.selvavik.hotel.brand;

import com.selvavik.hotel.model.StarHotelCropList;

/**
 * The same event as com.selvavik.hotel.event.BrandBindEvent, read by HotelDetailActivity under
 * the name cropList. Posting this one reaches the handlers of both types.
 */
public class BrandBindEvent extends com.selvavik.hotel.event.BrandBindEvent {
    public StarHotelCropList cropList;

    public BrandBindEvent(StarHotelCropList corpList) {
        super(corpList);
        this.cropList = corpList;
    }
}

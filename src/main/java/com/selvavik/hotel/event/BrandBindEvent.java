package com.selvavik.hotel.event;

import com.selvavik.hotel.model.StarHotelCropList;

/**
 * Posted when a brand's corporate list changed. Post com.selvavik.hotel.brand.BrandBindEvent, the
 * subclass, so that the handlers of both types receive it.
 */
public class BrandBindEvent {
    public StarHotelCropList corpList;

    public BrandBindEvent(StarHotelCropList corpList) {
        this.corpList = corpList;
    }
}

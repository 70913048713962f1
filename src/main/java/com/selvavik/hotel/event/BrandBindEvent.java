package com.selvavik.hotel.event;

import com.selvavik.hotel.model.StarHotelCropList;

/** Posted when a brand's corporate list changed. */
public class BrandBindEvent {
    public StarHotelCropList corpList;

    public BrandBindEvent(StarHotelCropList corpList) {
        this.corpList = corpList;
    }
}

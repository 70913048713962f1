package com.selvavik.hotel.view.adapters;

import com.selvavik.hotel.protocol.model.HotelDetailResult;

/** Books a room picked in the room list or the room popup. */
public interface RoomBookListener {
    void orderRoom(HotelDetailResult.Room room);
}

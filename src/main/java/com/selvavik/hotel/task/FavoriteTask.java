/*
 * Calls the add-favourite API for a hotel and, only when the server answers stat 1, sets the
 * favourite flag in the local hotel-detail store.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.data.HotelDetailDbUtil;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.ApiRequests;

/** Adds the hotel to the user's favourites (/hotel/union/addfavorite) and marks the cached detail. */
public final class FavoriteTask extends BaseTask {
    final Hotel hotel;

    public FavoriteTask(Context context, String progressMsg, Hotel hotel) {
        super(context, progressMsg);
        this.hotel = hotel;
    }

    @Override
    protected Object doInBackground() throws Exception {
        // hotel must be non-null; its hid feeds both the request and the cache update.
        BaseModel result = ApiRequests.addFavorite(hotel.getHid());
        // A null reply or any other stat leaves the cache as it was; the reply still goes to the
        // callback.
        if (result != null && result.getStat() == 1) {
            HotelDetailDbUtil.setFavorite(hotel.getHid(), true);
        }
        return result;
    }
}

/*
 * Calls the cancel-favourite API for one hotel id and, only when the server answers stat 1, clears
 * the favourite flag in the local hotel-detail store, keeping the cache in step with the server.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.data.HotelDetailDbUtil;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.ApiRequests;

/** Removes the hotel from the user's favourites (/hotel/union/cancelfavorite) and unmarks the cached detail. */
public final class CancelFavoriteTask extends BaseTask {
    final String hid;

    public CancelFavoriteTask(Context context, String progressMsg, String hid) {
        super(context, progressMsg);
        this.hid = hid;
    }

    @Override
    protected Object doInBackground() throws Exception {
        BaseModel result = ApiRequests.cancelFavorite(hid);
        // A null reply or any other stat leaves the cache untouched; the reply is still returned
        // so the callback can show its msg.
        if (result != null && result.getStat() == 1) {
            HotelDetailDbUtil.setFavorite(hid, false);
        }
        return result;
    }
}

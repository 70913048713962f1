package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.data.HotelCache;
import com.selvavik.hotel.data.HotelDataEvent;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;

import de.greenrobot.event.EventBus;

/**
 * Finds the hotels near the option's point for its dates: from HotelCache when a cached search
 * covers the point, else from /hotel/union/speedsearch (then cached). The result is posted as a
 * HotelDataEvent; a failure goes to the screen's handler as message 2.
 */
final class SearchTask extends BaseTask {
    static final String RESULT_COUNT = "40";
    final HotelSearchActivity activity;
    final HotelSearchActivity.SearchOption option;

    SearchTask(Context context, HotelSearchActivity activity, HotelSearchActivity.SearchOption option) {
        super(context, "正在搜索酒店...");
        this.activity = activity;
        this.option = option;
    }

    @Override
    protected Object doInBackground() throws Exception {
        InnLocation loc = option.loc;
        if (loc == null) {
            return null;
        }
        try {
            HotelCache cache = HotelCache.getInstance(activity.getApplicationContext());
            Hotels hotels = cache.getHotelsNearby(loc.getLatitude(), loc.getLongitude(), option.in);
            if (hotels == null) {
                hotels = ApiRequests.speedSearch(String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()),
                        option.in, option.out, RESULT_COUNT);
                if (hotels != null && hotels.getStat() == 1) {
                    cache.saveHotels(hotels);
                }
            }
            if (hotels != null && !isCancelled()) {
                HotelDataEvent event = new HotelDataEvent();
                event.data = hotels;
                EventBus.getDefault().post(event);
            }
            return hotels;
        } catch (Exception e) {
            activity.handler.obtainMessage(2, e).sendToTarget();
            throw e;
        }
    }
}

package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.location.GeoUtil;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.City;

import de.greenrobot.event.EventBus;

/** Finds the city of a point (the nearest city centre in the city table) and posts a ResolveCityEvent. */
public final class ResolveCityTask extends BaseTask {
    final InnLocation location;

    public ResolveCityTask(Context context, InnLocation location) {
        super(context, false);
        this.location = location;
    }

    @Override
    protected Object doInBackground() throws Exception {
        String city = nearestCity(getContext(), location.getLatitude(), location.getLongitude());
        if (!TextUtils.isEmpty(city)) {
            location.setCity(city);
        }
        ResolveCityEvent event = new ResolveCityEvent();
        event.location = location;
        EventBus.getDefault().post(event);
        return location;
    }

    /** The name of the city whose centre is nearest to the point, or null when the table has none. */
    static String nearestCity(Context context, double lat, double lng) {
        String best = null;
        float bestDistance = Float.MAX_VALUE;
        for (City c : CityDbUtils.getCities(context)) {
            if (TextUtils.isEmpty(c.latitude) || TextUtils.isEmpty(c.longitude)) {
                continue;
            }
            try {
                float d = GeoUtil.distance(lat, lng, Double.parseDouble(c.latitude), Double.parseDouble(c.longitude));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = c.cityName;
                }
            } catch (NumberFormatException e) {
                // a city without usable coordinates is skipped
            }
        }
        return best;
    }
}

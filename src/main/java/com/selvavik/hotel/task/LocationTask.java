package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.view.InnmallApp;

/**
 * The user's position with its city: the given fix (or the location service's latest), its city
 * filled from the city table when missing. The result is the InnLocation, or null without a fix.
 */
public final class LocationTask extends BaseTask {
    final InnLocation location;

    public LocationTask(Context context, InnLocation location) {
        super(context, false);
        this.location = location;
    }

    @Override
    protected Object doInBackground() throws Exception {
        InnLocation loc = location != null ? location : InnmallApp.getInstance().locationService.getLocation();
        if (loc != null && TextUtils.isEmpty(loc.getCity())) {
            String city = ResolveCityTask.nearestCity(getContext(), loc.getLatitude(), loc.getLongitude());
            if (city != null) {
                loc.setCity(city);
            }
        }
        return loc;
    }
}

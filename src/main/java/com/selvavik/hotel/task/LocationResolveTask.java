package com.selvavik.hotel.task;

import android.text.TextUtils;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.view.InnmallApp;

import de.greenrobot.event.EventBus;

/**
 * Names a search point: fills its city (nearest city centre) and, when it has no address, uses the
 * city's name as the address; then posts the same InnLocation so the results header can show it.
 */
public final class LocationResolveTask extends BaseTask {
    final InnLocation location;

    public LocationResolveTask(InnLocation location) {
        super();
        this.location = location;
    }

    @Override
    protected Object doInBackground() throws Exception {
        String city = ResolveCityTask.nearestCity(InnmallApp.getInstance(), location.getLatitude(), location.getLongitude());
        if (TextUtils.isEmpty(city)) {
            return null;
        }
        if (TextUtils.isEmpty(location.getCity())) {
            location.setCity(city);
        }
        if (TextUtils.isEmpty(location.getAddress()) && TextUtils.isEmpty(location.getShortAddress())) {
            location.setAddress(location.getCity());
        }
        EventBus.getDefault().post(location);
        return location;
    }
}

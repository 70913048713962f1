/*
 * Restarts a street view load for the activity's hotel. It shows the progress view and asks
 * StreetViewShow for the view at the hotel's coordinates, passing the activity both as context and
 * as listener.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

final class StreetViewRetryListener implements View.OnClickListener {
    final StreetViewActivity activity;

    StreetViewRetryListener(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Degrees become integer millionths for GeoPoint: 31.2304 × 1E6 = 31230400, and the cast
        // drops any remaining fraction toward zero.
        int latitude = (int) (activity.hotel.getLat() * 1E6);
        int longitude = (int) (activity.hotel.getLnt() * 1E6);
        GeoPoint geopoint = new GeoPoint(latitude, longitude);

        activity.progressView.setVisibility(View.VISIBLE);
        StreetViewShow.getInstance().showStreetView(activity, geopoint, 100,
                activity, -170.0F, 0.0F);
    }
}

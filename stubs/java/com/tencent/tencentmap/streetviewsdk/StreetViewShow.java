// Stand-in for the Tencent street-view SDK's StreetViewShow (a panorama renderer). It renders no
// panorama: for a position inside the area the service covers (mainland China) it returns a plain
// view that reports the position, heading and pitch, then onLoaded; elsewhere it reports onDataError.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.widget.TextView;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public final class StreetViewShow {
    private static StreetViewShow instance;
    private StreetViewListener listener;

    public static synchronized StreetViewShow getInstance() {
        if (instance == null) {
            instance = new StreetViewShow();
        }
        return instance;
    }

    public void showStreetView(Context context, GeoPoint center, int radius, StreetViewListener listener,
                               float yaw, float pitch) {
        this.listener = listener;
        double lat = center.getLatitudeE6() / 1e6;
        double lng = center.getLongitudeE6() / 1e6;
        if (lat < 18 || lat > 54 || lng < 73 || lng > 135) {
            listener.onDataError();
            return;
        }
        TextView view = new TextView(context);
        view.setText(String.format(java.util.Locale.US, "%.6f,%.6f r=%d yaw=%.1f pitch=%.1f",
                lat, lng, radius, yaw, pitch));
        listener.onViewReturn(view);
        listener.onLoaded();
    }

    public void destory() {
        listener = null;
    }
}

/*
 * Runs after a camera animation on the hotel map and re-centres on the search target, zooming out
 * further when the last hotel in the list lies far away. It reads the map's current projection and
 * camera, so it acts on the state left when that animation ends. Cancelling does nothing.
 */
package com.selvavik.hotel.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.map.MapUtils;
import com.selvavik.hotel.model.Hotel;

import java.util.ArrayList;

final class HotelMapCameraCallback implements AMap.CancelableCallback {
    final HotelMapFragment fragment;

    ArrayList<Hotel> hotels;
    AMap            map;
    InnLocation        target;

    HotelMapCameraCallback(HotelMapFragment fragment, AMap map, InnLocation target, ArrayList<Hotel> hotels) {
        this.fragment = fragment;
        this.map = map;
        this.target = target;
        this.hotels = hotels;
    }

    /**
     * animation complete
     */
    @Override
    public final void onFinish() {
        // Nothing moves if the map has no projection or camera yet, or if there is no target.
        Projection projection = map.getProjection();
        CameraPosition position = map.getCameraPosition();

        if (position != null && projection != null && target != null) {
            LatLng targetPosition = new LatLng(target.getLatitude(), target.getLongitude());
            LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;

            // Expects a non-empty list; only its last hotel is measured against the target.
            Hotel h = hotels.get(hotels.size() - 1);
            LatLng hotel = new LatLng(h.getLat(), h.getLnt());

            // Straight-line distance in metres between that hotel and the target.
            float distance = AMapUtils.calculateLineDistance(hotel, targetPosition);
            float zoom = position.zoom;

            // Zoom drops by 0.5 when the hotel is visible but over 4500 m away, and by 1.5 when it
            // is off-screen and over 4500 m away; otherwise zoom stays. For example, zoom 14 with
            // the hotel off-screen at 6000 m gives 12.5. Tilt and bearing are always kept.
            if (bounds.contains(hotel)) {
                if (distance > 4500) {
                    MapUtils.animateCamera(fragment.mapView,new CameraPosition(targetPosition, zoom - 0.5f,
                            position.tilt, position.bearing));
                } else {
                    MapUtils.animateCamera(fragment.mapView, new CameraPosition(targetPosition, zoom,
                            position.tilt, position.bearing));
                }
            } else {
                if (distance > 4500) {
                    MapUtils.animateCamera(fragment.mapView, new CameraPosition(targetPosition, zoom - 1.5f,
                            position.tilt, position.bearing));
                } else {
                    MapUtils.animateCamera(fragment.mapView, new CameraPosition(targetPosition, zoom,
                            position.tilt, position.bearing));
                }
            }
        }

    }

    @Override
    public final void onCancel() {
    }
}

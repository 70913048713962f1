/*
 * Reads the fragment's hotels, target, busy flag and map view at the moment it runs. It hands the
 * computed bounds to MapUtils.animateToBounds, with a callback chosen by the target's type.
 */
package com.selvavik.hotel.view;

import com.amap.api.maps.model.LatLngBounds;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.map.MapUtils;
import com.selvavik.hotel.widget.ToastUtil;

/**
 * Moves the map to fit the hotels and the target, or the hotels alone when there is no target, then
 * shows a long-press hint.
 */
final class HotelMapFitRunnable implements Runnable {
    final HotelMapFragment fragment;

    HotelMapFitRunnable(HotelMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // With no hotels, or while busy, nothing is fitted, but the hint toast still shows.
        if (fragment.hotels != null && !fragment.busy)
            if (fragment.target != null) {
                LatLngBounds bounds;
                // Both branches compute the same bounds; only the animation callback differs. A
                // type 3 target gets a HotelMapCameraCallback that re-centres on the target after
                // the move. Any other type passes the fragment itself as the callback.
                if (fragment.target.getType() == 3) {
                    bounds = ChannelUtils.getBounds(fragment.hotels,
                            fragment.target, fragment.mapView.getMap()
                                    .getProjection());
                    // A null result from getBounds leaves the camera where it is.
                    if (bounds != null) {
                        MapUtils.animateToBounds(fragment.mapView, bounds,
                                new HotelMapCameraCallback(fragment, fragment.mapView.getMap(),
                                        fragment.target,
                                        fragment.hotels));
                    }
                } else {
                    bounds = ChannelUtils.getBounds(fragment.hotels,
                            fragment.target, fragment.mapView.getMap()
                                    .getProjection());
                    if (bounds != null) {
                        MapUtils.animateToBounds(fragment.mapView, bounds, fragment);
                    }
                }
            } else {
                LatLngBounds bounds = ChannelUtils.getBoundsOfHotels(
                        fragment.hotels, fragment.mapView.getMap()
                                .getProjection());
                if (bounds != null) {
                    MapUtils.animateToBounds(fragment.mapView, bounds, fragment);
                }
            }

        ToastUtil.makeText(fragment.getActivity(), "长按可选择目的地", 1000).show();
    }
}

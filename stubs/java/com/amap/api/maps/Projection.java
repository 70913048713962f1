// Stand-in for the AMap SDK's Projection: the region the camera shows for the view's size (Web Mercator scale).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        CameraPosition p = map.getCameraPosition();
        double degPerPx = 360.0 / (256.0 * Math.pow(2, p.zoom));
        double halfLng = degPerPx * map.width / 2;
        double halfLat = degPerPx * map.height / 2 * Math.cos(Math.toRadians(p.target.latitude));
        return new VisibleRegion(new LatLngBounds(
                new LatLng(p.target.latitude - halfLat, p.target.longitude - halfLng),
                new LatLng(p.target.latitude + halfLat, p.target.longitude + halfLng)));
    }
}

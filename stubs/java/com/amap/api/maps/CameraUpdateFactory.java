// Stand-in for the AMap SDK's CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                return new CameraPosition(target, zoom, 0f, 0f);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                // Tilt and bearing reset to 0 here, while the AMap SDK's newLatLng moves only the
                // target and keeps them.
                return new CameraPosition(target, map.getCameraPosition().zoom, 0f, 0f);
            }
        };
    }

    /** Centres on the bounds and takes the largest zoom at which they fit the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                LatLng c = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double w = Math.max(1, map.width - 2 * padding);
                double h = Math.max(1, map.height - 2 * padding);
                double spanLng = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
                double spanLat = Math.max(1e-6, (bounds.northeast.latitude - bounds.southwest.latitude)
                        / Math.cos(Math.toRadians(c.latitude)));
                double zLng = Math.log(360.0 * w / (256.0 * spanLng)) / Math.log(2);
                double zLat = Math.log(360.0 * h / (256.0 * spanLat)) / Math.log(2);
                float zoom = (float) Math.max(3, Math.min(19, Math.min(zLng, zLat)));
                return new CameraPosition(c, zoom, 0f, 0f);
            }
        };
    }
}

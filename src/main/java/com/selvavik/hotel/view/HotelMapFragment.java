/*
 * Shows search results on an AMap. showHotels clears the map and places a marker at the search
 * point plus one per hotel, each carrying its Hotel as the marker object. It then fits the camera
 * to the hotels, or centres on the point when there are none. Tapping a hotel marker asks the
 * HotelSearchActivity to open its detail. A long press, or a new stay returned by the calendar,
 * goes back to the host as a LocationInfo pick. hotelMarkers mirrors the hotel markers so
 * updateHotel can redraw a single hotel's icon.
 */
package com.selvavik.hotel.view;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dayshotel.android.R;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.map.HuoliMapView;
import com.selvavik.hotel.map.MapOverlayFactory;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.inject.ViewInject;

import java.util.ArrayList;

/**
 * The results on a map: one marker per hotel (tap opens its detail), the search point, a date bar
 * that changes the stay, and a long press that searches around the pressed point.
 */
public class HotelMapFragment extends InnFragment implements AMap.CancelableCallback, AMap.OnMarkerClickListener,
        AMap.OnMapLongClickListener {

    @ViewInject(id = R.id.hotelmap_view)
    HuoliMapView mapView;
    @ViewInject(id = R.id.hotelmap_in_week)
    TextView checkInWeekView;
    @ViewInject(id = R.id.hotelmap_in_month)
    TextView checkInMonthView;
    @ViewInject(id = R.id.hotelmap_in_day)
    TextView checkInDayView;
    @ViewInject(id = R.id.hotelmap_out_week)
    TextView checkOutWeekView;
    @ViewInject(id = R.id.hotelmap_out_month)
    TextView checkOutMonthView;
    @ViewInject(id = R.id.hotelmap_out_day)
    TextView checkOutDayView;
    @ViewInject(id = R.id.hotelmap_nights)
    TextView nightsView;
    @ViewInject(id = R.id.hotelmap_checkin)
    View checkInButton;
    @ViewInject(id = R.id.hotelmap_checkout)
    View checkOutButton;

    /** The hotels on the map. */
    ArrayList<Hotel> hotels;
    /** The search point. */
    InnLocation target;
    /**
     * The option last given to showHotels. Its dates are overwritten in place when the calendar
     * answers.
     */
    HotelSearchActivity.SearchOption option;
    /**
     * Set back to false by both camera callbacks, whether the animation finishes or is cancelled.
     */
    boolean busy;
    boolean dialogShowing;
    boolean resultPending;
    final MapHelper mapHelper = new MapHelper();
    final DateBar dateBar = new DateBar();
    /**
     * Receives messages with what 19 carrying the SearchOption whenever the date bar must show the
     * stay again.
     */
    final Handler dateHandler = new HotelMapDateHandler(this);
    /**
     * Holds the hotel markers only, not the search point. It is emptied together with the map in
     * showHotels.
     */
    final ArrayList<Marker> hotelMarkers = new ArrayList<Marker>();

    @Override
    protected String getPageName() {
        return "hotelmap";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first because mapView is used right after.
        inflateLayout(R.layout.hotel_map_fragment);
        // The map view receives the saved state and, below, each lifecycle step of the fragment.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setOnMapLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /** Puts the hotels (null: none) on the map around the option's point and shows its dates. */
    public final void showHotels(ArrayList<Hotel> hotels, HotelSearchActivity.SearchOption option) {
        // The fields are stored before the mapView check, so a call made while the view is missing
        // still keeps the data.
        this.option = option;
        this.hotels = hotels;
        this.target = option != null ? option.loc : null;
        if (mapView == null) {
            return;
        }
        AMap map = mapView.getMap();
        // clear removes every overlay, including the old search-point marker, so hotelMarkers is
        // emptied too to stay in step with the map.
        map.clear();
        hotelMarkers.clear();
        if (target != null) {
            map.addMarker(new MarkerOptions().position(new LatLng(target.getLatitude(), target.getLongitude()))
                    .title(target.getAddress()));
        }
        if (hotels != null) {
            for (Hotel h : hotels) {
                Marker m = map.addMarker(markerOptions(h));
                m.setObject(h);
                hotelMarkers.add(m);
            }
        }
        if (option != null) {
            // The date bar is refreshed for any non-null option, even one without a point.
            Message.obtain(dateHandler, 19, option).sendToTarget();
        }
        if (hotels != null && !hotels.isEmpty()) {
            // With hotels, fitting runs later from the view's queue. With none, the camera moves
            // straight to the search point without animation.
            mapView.post(new HotelMapFitRunnable(this));
        } else if (target != null) {
            mapHelper.moveTo(target, false);
        }
    }

    MarkerOptions markerOptions(Hotel h) {
        // getLnt supplies the longitude, and the hotel name becomes the marker title.
        MarkerOptions o = new MarkerOptions().position(new LatLng(h.getLat(), h.getLnt())).title(h.getName());
        // Only hotels with a price description get the drawn price bitmap. The others keep the
        // default marker icon.
        if (!TextUtils.isEmpty(h.getMinPriceDesc())) {
            try {
                Bitmap b = MapOverlayFactory.createOverlayBitmap(getActivity(), h, true);
                o.icon(BitmapDescriptorFactory.fromBitmap(b));
            } catch (RuntimeException e) {
                // a marker that cannot be drawn (no drawing cache) stays without its price image
                Logger.warn("HotelMapFragment", "marker image: " + e);
            }
        }
        return o;
    }

    /** Takes a hotel changed on its detail screen (price, rooms) into its marker. */
    public final void updateHotel(Hotel hotel) {
        if (hotels == null || hotel == null) {
            return;
        }
        // Every hotel with the same hid is replaced. For each match, every marker carrying that
        // hid gets the new object and an icon rebuilt through markerOptions.
        for (int i = 0; i < hotels.size(); i++) {
            if (TextUtils.equals(hotels.get(i).getHid(), hotel.getHid())) {
                hotels.set(i, hotel);
                for (Marker m : hotelMarkers) {
                    if (m.getObject() != null && TextUtils.equals(((Hotel) m.getObject()).getHid(), hotel.getHid())) {
                        m.setObject(hotel);
                        m.setIcon(markerOptions(hotel).getIcon());
                    }
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object o = marker.getObject();
        // Returning true consumes the tap. The search-point marker has no object, so it falls
        // through to false and the map's default handling.
        if (o instanceof Hotel && getActivity() instanceof HotelSearchActivity) {
            ((HotelSearchActivity) getActivity()).openHotelDetail((Hotel) o, -1);
            return true;
        }
        return false;
    }

    /** A long press searches around the pressed point (a new search: filters reset). */
    @Override
    public void onMapLongClick(LatLng point) {
        // host belongs to the base fragment. Without it the pick has nowhere to go.
        if (host == null) {
            return;
        }
        LocationInfo info = new LocationInfo();
        // Uses index 2, where the date-change path below uses index 1.
        info.index = 2;
        info.location = new InnLocation();
        info.location.setLatitude(point.latitude);
        info.location.setLongitude(point.longitude);
        // A pressed coordinate has no city, so the search point's city is borrowed. Type 3 matches
        // what MapHelper.getCurrentLocation sets.
        info.location.setCity(target != null ? target.getCity() : null);
        info.location.setType(3);
        host.onLocationPicked(info);
    }

    /** The date bar's calendar answers here (request 2): the same point is searched for the new stay. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer to request 2, with an intent and a current option, is used.
        // Both dates are written into that same option.
        if (requestCode == 2 && resultCode == android.app.Activity.RESULT_OK && data != null && option != null) {
            // The calendar returns the stay inside a ContentValues extra, under the keys beginDate
            // and endDate.
            ContentValues cv = data.getParcelableExtra("contentValues");
            option.in = cv.getAsString("beginDate");
            option.out = cv.getAsString("endDate");
            Message.obtain(dateHandler, 19, option).sendToTarget();
            // Asks for a new search at the unchanged point with index 1. Without a host or a
            // point, only the date bar changes.
            if (host != null && option.loc != null) {
                LocationInfo info = new LocationInfo();
                info.index = 1;
                info.location = option.loc;
                host.onLocationPicked(info);
            }
        }
    }

    /**
     * AMap.CancelableCallback: busy drops back to false whether the camera move completes or is
     * interrupted.
     */
    @Override
    public void onFinish() {
        busy = false;
    }

    @Override
    public void onCancel() {
        busy = false;
    }

    /** The camera as a search point, and moves to a point. */
    final class MapHelper {
        /**
         * Turns the camera's centre into a search point that carries the search point's city and
         * type 3.
         */
        InnLocation getCurrentLocation() {
            LatLng c = mapView.getMap().getCameraPosition().target;
            InnLocation l = new InnLocation();
            l.setLatitude(c.latitude);
            l.setLongitude(c.longitude);
            l.setCity(target != null ? target.getCity() : null);
            l.setType(3);
            return l;
        }

        void moveTo(InnLocation loc, boolean animate) {
            LatLng p = new LatLng(loc.getLatitude(), loc.getLongitude());
            // Keeps the current zoom unless it is farther out than 14. For example, zoom 11
            // becomes 14 and zoom 16 stays 16.
            float zoom = mapView.getMap().getCameraPosition().zoom;
            if (animate) {
                mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(p, Math.max(zoom, 14f)));
            } else {
                mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(p, Math.max(zoom, 14f)));
            }
        }
    }

    /** The check-in / check-out buttons of the date bar. */
    final class DateBar {
        /**
         * Works on the injected buttons, so it has to run after onCreate has inflated the layout.
         */
        void setListeners(View.OnClickListener checkIn, View.OnClickListener checkOut) {
            checkInButton.setOnClickListener(checkIn);
            checkOutButton.setOnClickListener(checkOut);
        }
    }
}

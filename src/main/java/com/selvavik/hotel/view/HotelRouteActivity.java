/*
 * Lists the ways to reach a hotel. The Hotel arrives in the intent extra "hotel", and the package
 * manager is asked for every activity that handles the geo: view intent built from it. A
 * ResolveInfoAdapter shows these apps. A tap at position 0 opens street view, and any other row
 * sends the same geo intent to the chosen app's activity. launch is the entry point that puts the
 * extra and applies the screen transition.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.view.adapters.ResolveInfoAdapter;

import java.util.List;

/**
 * The route to a hotel: a street-view row, then every installed map app that can show a route to
 * the hotel's position (apps answering a geo: intent).
 */
public class HotelRouteActivity extends InnBaseActivity implements AdapterView.OnItemClickListener {
    Hotel hotel;
    ListView listView;
    List<ResolveInfo> apps;

    @Override
    protected String getPageName() {
        return "hotelroute";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        setContentView(R.layout.hotel_route_activity);
        setTitleText("到这里去");
        setLeftClickListener(null);
        listView = (ListView) findViewById(R.id.route_list);
        // With flags 0, matches are not limited to activities in the default category.
        apps = getPackageManager().queryIntentActivities(routeIntent(), 0);
        listView.setAdapter(new ResolveInfoAdapter(this, apps));
        listView.setOnItemClickListener(this);
    }

    Intent routeIntent() {
        // Builds the point plus a label. For 31.2,121.5 and the name "A B" the URI is
        // geo:31.2,121.5?q=31.2,121.5(A%20B), and a null name gives empty parentheses.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + hotel.getLat() + "," + hotel.getLnt() + "?q="
                + hotel.getLat() + "," + hotel.getLnt() + "(" + Uri.encode(hotel.getName() == null ? "" : hotel.getName()) + ")"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            StreetViewActivity.start(this, hotel);
            return;
        }
        // The item is read from the adapter at the tapped position, so the row order is whatever
        // the adapter gives.
        ResolveInfo info = (ResolveInfo) parent.getAdapter().getItem(position);
        Intent intent = routeIntent();
        // Naming the class makes the intent explicit, so the chosen app opens directly instead of
        // through a chooser.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        startActivity(intent);
    }

    public static void launch(Context context, Hotel hotel) {
        Intent intent = new Intent(context, HotelRouteActivity.class);
        intent.putExtra("hotel", hotel);
        context.startActivity(intent);
        ActivityTransitions.applyTransition(context);
    }
}

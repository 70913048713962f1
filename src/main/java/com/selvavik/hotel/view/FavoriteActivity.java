/*
 * Shows the user's favourite hotels as a name-and-address list. onCreate binds the views and calls
 * reload, whose anonymous task fetches and parses the favourites into Hotels. ResultLoadCallback
 * receives that answer, and showHotels refills the shared hotels list that the inner HotelAdapter
 * reads. launch starts the screen and applies the app's transition.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;

import java.util.ArrayList;

/** The user's favourite hotels (/userhome/v1/myfavorites); a hotel opens its detail. */
public class FavoriteActivity extends InnActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    View loadingLayout;
    View errorLayout;
    TextView errorText;
    TextView emptyText;
    /**
     * The only data the adapter reads. It is final and refilled in place, so the adapter created
     * with the field always sees the current contents.
     */
    final ArrayList<Hotel> hotels = new ArrayList<Hotel>();
    final HotelAdapter adapter = new HotelAdapter();

    @Override
    protected final String getPageName() {
        return "myfavorites";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_favorite_activity);
        listView = (ListView) findViewById(R.id.favorite_list);
        loadingLayout = findViewById(R.id.favorite_loading);
        errorLayout = findViewById(R.id.favorite_error);
        errorText = (TextView) findViewById(R.id.favorite_error_tv);
        emptyText = (TextView) findViewById(R.id.favorite_empty_tv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        reload();
    }

    /** Loads the favourites again; ResultLoadCallback shows them or the error with a retry. */
    public void reload() {
        BaseTask task = new BaseTask(this, false) {
            @Override
            protected Object doInBackground() throws Exception {
                // The JSON is parsed inside doInBackground together with the request, so the
                // callback receives a ready Hotels object.
                return JSON.parseObject(ApiRequests.getMyFavorites(), Hotels.class);
            }
        };
        task.setCallback(new ResultLoadCallback(this));
        TaskManager.execute(task);
    }

    void showHotels(Hotels result) {
        hotels.clear();
        // A null hotel list counts as empty: the list is cleared and the empty text shows.
        if (result.getHotels() != null) {
            hotels.addAll(result.getHotels());
        }
        // notifyDataSetChanged is what makes the list redraw after the in-place refill.
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(hotels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into hotels because the list has no header rows.
        HotelDetailActivity.launch(this, hotels.get(position));
    }

    final class HotelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotels.size();
        }

        @Override
        public Object getItem(int position) {
            return hotels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are inflated once and then recycled. Both text fields are set on every call, so
            // a recycled row never keeps an earlier hotel's text.
            if (view == null) {
                view = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.account_favorite_item, parent, false);
            }
            Hotel hotel = hotels.get(position);
            ((TextView) view.findViewById(R.id.favorite_name_tv)).setText(hotel.getName());
            ((TextView) view.findViewById(R.id.favorite_address_tv)).setText(ListUtils.isBlank(hotel.getAddress()) ? "" : hotel.getAddress());
            return view;
        }
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FavoriteActivity.class));
        // The transition is applied on the calling activity right after startActivity.
        ActivityTransitions.applyTransition(activity);
    }
}

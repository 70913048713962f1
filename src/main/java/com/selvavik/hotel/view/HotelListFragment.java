/*
 * Lists hotels in a ListView inside a fragment, with an empty view and a title line. onCreate
 * inflates the layout, queues a what=4 message to its handler and attaches an adapter built on
 * this fragment. It also sizes item layout params from the screen. The host feeds data through
 * setHotels and switches the empty state through setEmptyState. Item taps go to the host activity
 * only when it is a HotelSearchActivity.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.inject.ViewInject;

import java.util.List;

public class HotelListFragment extends InnFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(id=R.id.listview)
    ListView listView;

    @ViewInject(id=R.id.hotellist_empty_view)
    LinearLayout emptyView;
    
    @ViewInject(id=R.id.tv_list_tile)
    TextView titleView;
    
    HotelListAdapter adapter;
    
    /**
     * Holds the list passed to setHotels as-is; setHotels does not copy it.
     */
    List<Hotel> hotels;
    
    Handler uiHandler = new HotelListHandler(this);

    LinearLayout.LayoutParams itemLayoutParams;
    private int itemWidth;
    private int itemHeight;
    
    @Override
    protected final String getPageName() {
        // Returns null, so this fragment reports no page name.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateLayout(R.layout.hotel_search_list_fragment);
        
        listView.setOnItemClickListener(this);
        // Runs before the adapter exists. The message goes through the handler's queue rather than
        // being handled inline.
        sendMessageToHandler("0");
        adapter = new HotelListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each item is a fifth of the screen width and a thirtieth of its height. On a 1080×1920
        // display that is 216×64 pixels.
        itemWidth = dm.widthPixels / 5;
        itemHeight = dm.heightPixels / 30;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();        
        switch(viewId) {
            default:
                break;
        }
    }
    
    public final void setEmptyState(boolean empty) {
        if(empty) {
            // Empty state: the empty view is attached and shown, and the title reads zero hotels.
            listView.setEmptyView(emptyView);
            listView.getEmptyView().setVisibility(View.VISIBLE);
            titleView.setText("附近找到 0 家酒店");
        } else {
            // Non-empty state clears the title only when an empty view was attached before.
            // Otherwise the title is left as it was.
            if(listView.getEmptyView()!=null) {
                listView.getEmptyView().setVisibility(View.GONE);
                titleView.setText("");
            }
        }
    }
    
    public final void setHotels(List<Hotel> hotels) {
        this.hotels = hotels;
        if(adapter!=null) {
            // Skipped when called before onCreate has built the adapter.
            adapter.notifyDataSetChanged();
        }
    }
    
    public final void sendMessageToHandler(Object arg) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = arg;
        uiHandler.sendMessage(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at the tapped position, and that same position is handed
        // to openHotelDetail.
        Hotel bean = (Hotel) parent.getAdapter().getItem(position);
        if(bean!=null) {
            if (getActivity() instanceof HotelSearchActivity) {
                ((HotelSearchActivity) getActivity()).openHotelDetail(bean, position);
            }
        }
    }
}

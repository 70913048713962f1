/*
 * Runs a hotel search and shows the results either as a list or on a map, with a custom title bar
 * that shows city, stay dates and tab buttons. onCreate or onNewIntent builds a SearchOption from
 * the intent, or from defaults: the business date, the next day and the current location. It wires
 * the title bar, radio buttons and fragments, then searchHotels cancels queued tasks and runs a
 * SearchTask. Results come back as a HotelDataEvent and pass through the handler. refreshResults
 * filters them and feeds both fragments. Filter, detail and location screens return through
 * onActivityResult, change the shared searchOption and usually search again.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.HotelCache;
import com.selvavik.hotel.data.HotelDataEvent;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.task.LocationResolveTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HotelSearchActivity extends InnBaseActivity implements View.OnClickListener, AdwordsCallback {
    /**
     * Selected tab: 0 is the list and 1 is the map. refreshResults applies the keyword filter only
     * when this is 0.
     */
    int currentTab;
    HotelSearchActivity.SearchOption searchOption;
    /**
     * Latest search result. refreshResults and logCurrentTab treat null as no results yet.
     */
    Hotels hotels;
    /**
     * Filled from hotels only while still null, the first time the list tab refreshes.
     */
    ArrayList<Hotel> hotelList;
    /**
     * Index 0 is the list button and 1 the map button, matching the fragments array; showFragment
     * depends on this pairing.
     */
    RadioButton[] radioButtons;
    Fragment[] fragments;
    TextView cityText;
    TextView numText;
    TextView dateText;
    ImageView leftImage;
    /**
     * When non-empty, refreshResults narrows the list tab's hotels by this text.
     */
    String keyword;
    public String sceneName;
    /**
     * onEvent hands HotelDataEvents to this handler as message 1, so they are processed through
     * this activity's message queue.
     */
    Handler handler = new SearchHandler(this);
    /**
     * Row of the hotel opened by openHotelDetail. The detail result uses it to find that row
     * again.
     */
    private int hotelPosition;
    /**
     * Last tab name logged, "list" or "map". It is empty before the first log, so logCurrentTab
     * can tell a first view from a tab change.
     */
    private String lastTab;

    /**
     * Starts on the list tab until initFragments or switchTab chooses otherwise.
     */
    public HotelSearchActivity() {
        currentTab = 0;
    }

    // Takes the tab index from whichever fragment is currently visible
    void updateCurrentTab() {
        // If both fragments are hidden, currentTab keeps its previous value.
        if (!fragments[0].isHidden()) {
            currentTab = 0;
        } else if (!fragments[1].isHidden()) {
            currentTab = 1;
        }
    }

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An option in the intent wins. Otherwise the default search covers one night from the
        // business date at the current location and has no scene, so initFragments checks the list
        // button.
        loadSearchOption(getIntent());
        if (searchOption == null) {
            searchOption = new HotelSearchActivity.SearchOption();
            searchOption.in = TimeUtil.getBusinessDate("yyyy-MM-dd");
            searchOption.out = TimeUtil.getNextDay(searchOption.in);
            searchOption.loc = InnmallApp.getInstance().locationService.getLocation();
        }
        setContentView(R.layout.hotel_search_activity);
        // The stock title bar content is replaced by the search layout. The lookups below search
        // titleBar, so they only work after addView.
        setLeftClickListener(null);
        titleBar.removeAllViews();
        View localView = LayoutInflater.from(this).inflate(R.layout.titlebar_title_hotelsearch, null);
        localView.setBackgroundDrawable(ThemeUtils.getDrawable(this,
                "inn_union_titlebar_shape_bg", R.drawable.inn_union_titlebar_shape_bg));
        titleBar.addView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cityText = (TextView) titleBar.findViewById(R.id.city_tv);
        numText = (TextView) titleBar.findViewById(R.id.num_tv);
        dateText = (TextView) titleBar.findViewById(R.id.date_tv);
        leftImage = (ImageView) titleBar.findViewById(R.id.left_img);
        leftImage.setOnClickListener(this);
        titleBar.findViewById(R.id.filter_btn).setOnClickListener(this);

        // Needs cityText and dateText, which were found just above.
        showHeader();

        // Buttons come before fragments because initFragments checks a button to pick the starting
        // tab.
        initRadioButtons();
        initFragments();
        // A restored option replaces the intent's option for the search below. initFragments has
        // already chosen the tab from the intent's option, and sceneName changes only when the
        // restored scene is non-empty.
        if (savedInstanceState != null) {
            searchOption = (HotelSearchActivity.SearchOption) savedInstanceState.getSerializable("mSearchOption");
            if (searchOption != null && !TextUtils.isEmpty(searchOption.scene)) {
                sceneName = searchOption.scene;
            }
        }
        // Registered before the search starts: SearchTask posts its HotelDataEvent from the pool
        // thread, and could otherwise post before this screen listens.
        EventBus.getDefault().register(this);
        searchHotels(searchOption);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the new intent carries no option, loadSearchOption keeps the current one, so the
        // defaults apply only if none existed. The title bar and header are not rebuilt here; the
        // buttons and fragments are looked up again and the tab is chosen again from the scene.
        super.onNewIntent(intent);
        loadSearchOption(intent);
        if (searchOption == null) {
            searchOption = new HotelSearchActivity.SearchOption();
            searchOption.in = TimeUtil.getBusinessDate("yyyy-MM-dd");
            searchOption.out = TimeUtil.getNextDay(searchOption.in);
            searchOption.loc = InnmallApp.getInstance().locationService.getLocation();
        }

        initRadioButtons();
        initFragments();
        searchHotels(searchOption);
    }

    /**
     * Leaves searchOption untouched when the intent has no option. It always turns the dialog off
     * and takes the option's scene as the current sceneName. loc is filled only when it is
     * missing.
     */
    private void loadSearchOption(Intent intent) {
        Serializable searchOption = intent.getSerializableExtra("mSearchOption");
        if (searchOption != null) {
            this.searchOption = (HotelSearchActivity.SearchOption) searchOption;
            this.searchOption.showDialog = false;
            sceneName = this.searchOption.scene;
            if (this.searchOption.loc == null) {
                this.searchOption.loc = InnmallApp.getInstance().locationService.getLocation();
            }
        }
    }

    /**
     * Sends the list fragment a header with update false. The place is taken from the short
     * address, else the full address, else the city, else it is empty. Nothing is sent when
     * searchOption is null, and any exception is dropped.
     */
    private void updateListHeader(List<Hotel> hotelList) {
        if (fragments[0] != null) {
            try {
                String city = "";
                if (searchOption != null) {
                    InnLocation location = this.searchOption.loc;
                    if (location != null) {
                        if (!TextUtils.isEmpty(this.searchOption.loc.getShortAddress())) {
                            city = this.searchOption.loc.getShortAddress();
                        } else {
                            if (!TextUtils.isEmpty(this.searchOption.loc.getAddress())) {
                                city = this.searchOption.loc.getAddress();
                            } else {
                                if (!TextUtils.isEmpty(this.searchOption.loc.getCity())) {
                                    city = this.searchOption.loc.getCity();
                                }
                            }
                        }
                    }
                    // The count text appears only for a non-empty list. For example, 12 hotels
                    // give the nearby-count sentence with 12, while a null or empty list gives "".
                    String num = hotelList != null && hotelList.size() > 0 ? ListUtils.concat("附近找到 ", hotelList.size(), " 家酒店") : "";
                    ContentValues values = new ContentValues();
                    values.put("update", false);
                    values.put("city", city);
                    values.put("num", num);
                    ((HotelListFragment) fragments[0]).sendMessageToHandler(values);
                }
            } catch (Exception e) {
                //nothing
            }
        }
    }

    /**
     * Clicks on these buttons reach onClick and then switchTab.
     */
    private void initRadioButtons() {
        radioButtons = new RadioButton[2];
        radioButtons[0] = (RadioButton) titleBar.findViewById(R.id.list_btn);
        radioButtons[1] = (RadioButton) titleBar.findViewById(R.id.map_btn);
        radioButtons[0].setOnClickListener(this);
        radioButtons[1].setOnClickListener(this);
    }

    /**
     * Chooses the starting tab from scene and from. "appointment" checks the map. "official",
     * "travel" and "default" check the map unless from is "2", in which case they check the list.
     * An empty scene checks the list. Any other scene returns with neither button checked here.
     * For example, "travel" with from "1" gives the map, and with from "2" gives the list.
     * setChecked does not fire the click listener, so fragments are not switched here.
     */
    private void initFragments() {
        fragments = new Fragment[2];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.listview_fm);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.mapview_fm);
        String scene = searchOption.scene;
        if (!TextUtils.isEmpty(scene)) {
            if (scene.equals("appointment")) {
                radioButtons[1].setChecked(true);
                return;
            } else {
                if (scene.equals("official")) {
                    if (!TextUtils.isEmpty(searchOption.from) && TextUtils.equals(searchOption.from, "2")) {
                        //nothing
                    } else {
                        radioButtons[1].setChecked(true);
                        return;
                    }
                } else {
                    if (scene.equals("travel")) {
                        if (!TextUtils.isEmpty(searchOption.from) && TextUtils.equals(searchOption.from, "2")) {
                            //nothing
                        } else {
                            radioButtons[1].setChecked(true);
                            return;
                        }
                    } else {
                        if (!scene.equals("default")) {
                            return;
                        }
                        if (!TextUtils.isEmpty(searchOption.from) && TextUtils.equals(searchOption.from, "2")) {
                            //nothing
                        } else {
                            radioButtons[1].setChecked(true);
                            return;
                        }
                    }
                }
            }
        }
        radioButtons[0].setChecked(true);
    }

    /**
     * A list choice sets from to "2" and a map choice sets it to "1"; initFragments and showHeader
     * read this value. Then it shows the fragment, refreshes without a toast and logs the tab. An
     * exception is printed and dropped, leaving currentTab already changed.
     */
    public final void switchTab(int index) {
        try {
            currentTab = index;
            switch (index) {
                case 0:
                    searchOption.from = "2";
                    break;
                case 1:
                    searchOption.from = "1";
                    break;
            }

            showFragment(index);
            refreshResults(false);
            logCurrentTab();
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }

    private void showFragment(int index) {
        // Acts only when that tab's button is checked. It shows one fragment and hides the other
        // (1 - index), which assumes exactly two tabs. commitAllowingStateLoss lets this run even
        // after state has been saved.
        if (radioButtons[index].isChecked()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(fragments[index]);
            fragmentTransaction.hide(fragments[1 - index]);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.e("HotelSearchActivity", "recycle Activity -------- ");
        if (searchOption != null) {
            // Stored under the same key the launch intents use, so onCreate reads it back in the
            // same way.
            savedInstanceState.putSerializable("mSearchOption", searchOption);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the hotel cache and unregisters from EventBus, pairing with the register in
        // onCreate.
        HotelCache.getInstance(this).clearAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot EventBus, onEvent runs on the posting thread. The event is therefore handed
     * to the handler instead of touching views here. Events without data are dropped.
     */
    public void onEvent(HotelDataEvent event) {
        if ((event != null) && (event.data != null)) {
            Message message = this.handler.obtainMessage(1);
            message.obj = event;
            this.handler.sendMessage(message);
        }
    }

    public void onEventMainThread(InnLocation innLocation) {
        // A location is used only when it has both a city and an address and equals the current
        // search point. Its text fields are then copied into the existing searchOption.loc instead
        // of replacing that object.
        if (innLocation != null && !TextUtils.isEmpty(innLocation.getCity()) && !TextUtils.isEmpty(innLocation.getAddress())) {
            if (innLocation.equals(searchOption.loc)) {
                searchOption.loc.setCity(innLocation.getCity());
                searchOption.loc.setShortAddress(innLocation.getShortAddress());
                searchOption.loc.setAddress(innLocation.getAddress());
                updateLocation(innLocation);
            }
        }
    }

    /**
     * With no address text at all, a LocationResolveTask is queued (after TaskManager.cancelAll)
     * and the header gets null. Otherwise the header shows the short address, falling back to the
     * full address, with update set to true.
     */
    private void updateLocation(InnLocation innLocation) {
        if (innLocation != null) {
            if (TextUtils.isEmpty(innLocation.getShortAddress()) && TextUtils.isEmpty(innLocation.getAddress())) {
                TaskManager.cancelAll();
                TaskManager.execute(new LocationResolveTask(innLocation));
                if (fragments[0] != null) {
                    ((HotelListFragment) fragments[0]).sendMessageToHandler(null);
                }
            } else {
                if (fragments[0] != null) {
                    ContentValues values = new ContentValues();
                    values.put("update", true);
                    values.put("city", TextUtils.isEmpty(innLocation.getShortAddress()) ? innLocation.getAddress() : innLocation.getShortAddress());
                    values.put("num", "");
                    ((HotelListFragment) fragments[0]).sendMessageToHandler(values);
                }
            }
        }
    }

    public final void refreshResults(boolean forceShowToast) {
        ArrayList<Hotel> unifiedHotels;
        ArrayList<Hotel> hotels;

        // With results, funnels filter the full set. On the list tab, keyword filtering is added
        // on top. The list fragment receives the list on either tab, while the map receives the
        // funnel-filtered hotels only.
        if (this.hotels != null) {
            unifiedHotels = ChannelUtils.filterByFunnels(this.hotels.getHotels(), searchOption.funnels);
            if (currentTab == 0) {
                if (hotelList == null) {
                    hotelList = this.hotels.getHotels();
                }
                // The location header, sent with update true, goes out before updateListHeader
                // below sends the count header with update false.
                updateLocation(searchOption.loc);
                if (!TextUtils.isEmpty(keyword)) {
                    hotels = ChannelUtils.filterByKeyword(keyword, unifiedHotels);
                    showFragment(0);
                } else {
                    hotels = unifiedHotels;
                    showFragment(0);
                }
            } else {
                hotels = unifiedHotels;
                showFragment(1);
            }
            updateListHeader(hotels);
            ((HotelListFragment) fragments[0]).setHotels(hotels);

            ArrayList<Hotel> hotelList;
            HotelMapFragment mapFragment = (HotelMapFragment) fragments[1];
            if (unifiedHotels != null) {
                // The map receives at most the first 15 funnel-matched hotels, in order. For
                // example, 40 matches give items 0 to 14, and 10 matches give all 10.
                if (unifiedHotels.size() <= 15) {
                    hotelList = unifiedHotels;
                } else {
                    hotelList = new ArrayList<>(15);
                    for (int i = 0; i < 15; i++) {
                        hotelList.add(unifiedHotels.get(i));
                    }
                }
            } else {
                hotelList = null;
            }

            mapFragment.showHotels(hotelList, searchOption);
            // The empty-result toast appears only when it is forced and the map button is checked.
            if (radioButtons[1].isChecked() && forceShowToast && (unifiedHotels == null || unifiedHotels.size() <= 0)) {
                ToastUtil.makeText(this, getString(R.string.error_noresult), ToastUtil.DEFAULT_DURATION).show();
            }
        } else if (radioButtons[1].isChecked()) {
            if (forceShowToast && !fragments[1].isHidden()) {
                ToastUtil.makeText(this, "当前位置没有酒店~", ToastUtil.DEFAULT_DURATION).show();
            }
            ((HotelMapFragment) fragments[1]).showHotels(null, searchOption);
        }
    }

    private void searchHotels(HotelSearchActivity.SearchOption searchOption) {
        // This activity is both the context and the callback. TaskManager.cancelAll runs before
        // the new task is added.
        SearchTask searchTask = new SearchTask(this, this, searchOption);
        TaskManager.cancelAll();
        TaskManager.execute(searchTask);
    }

    /** Draws the title bar's city and stay; onCreate and a map search (the date bar's new stay) call it. */
    private void showHeader() {
        if (searchOption != null && !TextUtils.isEmpty(searchOption.in) && !TextUtils.isEmpty(searchOption.out)) {
            try {
                // A from value of "1", meaning located or map, shows a fixed nearby label instead
                // of the city. Otherwise a null loc throws, the exception is dropped, and the
                // dates are not drawn.
                if (TextUtils.equals(searchOption.from, "1")) {
                    cityText.setText("附近酒店");
                } else {
                    cityText.setText(searchOption.loc.getCity());
                }
                StringBuffer localStringBuffer = new StringBuffer();
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTime(TimeUtil.parseDate(searchOption.in, "yyyy-MM-dd"));
                // Calendar.MONTH counts from 0, hence the +1; January gives 0 + 1 = 1. A date that
                // fails to parse ends in the catch, leaving the old text.
                localStringBuffer.append(1 + localCalendar.get(Calendar.MONTH)).append("月")
                        .append(localCalendar.get(Calendar.DAY_OF_MONTH)).append("日入住").append("-");
                localCalendar.setTime(TimeUtil.parseDate(searchOption.out, "yyyy-MM-dd"));
                localStringBuffer.append(1 + localCalendar.get(Calendar.MONTH)).append("月")
                        .append(localCalendar.get(Calendar.DAY_OF_MONTH)).append("日离店");
                dateText.setText(localStringBuffer.toString());
            } catch (Exception e) {
                //nothing
            }
        }
    }

    /**
     * Index 2 clears the filters through reset. Index 1, used after the filter screen, keeps them.
     * Either way the search moves to the new point with from "1", the header is redrawn and a new
     * search starts.
     */
    private void handleMapLocation(LocationInfo locationInfo) {
        if (locationInfo != null) {
            if (locationInfo.index == 2) {
                searchOption.reset();
            }
            searchOption.from = "1";
            searchOption.loc = locationInfo.location;
            showHeader();
            searchHotels(searchOption);
        }
    }

    @Override
    public final void onLocationPicked(Object o) {
        // After the search has started, currentTab is set to the map tab.
        if (o != null && o instanceof LocationInfo) {
            handleMapLocation((LocationInfo) o);
            currentTab = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Hotel hotel;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        HashMap funnelMap = (HashMap) data.getSerializableExtra("funnels");
                        searchOption.funnels = funnelMap;
                        // New filters are first applied to the current results, with a toast when
                        // nothing is left. On the map tab, it then searches again at the map's
                        // current centre; index 1 keeps the filters.
                        refreshResults(true);
                        if (radioButtons[1].isChecked()) {
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.location = (((HotelMapFragment) fragments[1]).mapHelper.getCurrentLocation());
                            locationInfo.index = 1;
                            ((HotelMapFragment) fragments[1]).resultPending = false;
                            handleMapLocation(locationInfo);
                            return;
                        }
                    }
                    return;
                case 2:
                    if (data != null) {
                        hotel = (Hotel) data.getSerializableExtra("hotel");
                        if (hotel != null) {
                            if (fragments[0] != null) {
                                HotelListFragment listFragment = (HotelListFragment) fragments[0];
                                int position = this.hotelPosition;
                                // The saved row must be in range and hold the same hid, so a list
                                // that has since changed is not merged into the wrong hotel. The
                                // merge, cache update and redraw run only when the status differs
                                // from the returned room group's status.
                                if (listFragment.hotels != null && hotel != null && position >= 0
                                        && position < listFragment.hotels.size()) {
                                    RoomGroup roomGroup = hotel.getRoomGroup();
                                    if (roomGroup != null) {
                                        Hotel listHotel = listFragment.hotels.get(position);
                                        if (listHotel != null
                                                && TextUtils.equals(listHotel.getHid(), hotel.getHid())
                                                && listHotel.getStatus() != roomGroup.getStatus()) {
                                            ChannelUtils.mergeHotel(listHotel, hotel);
                                            HotelCache.getInstance(InnmallApp.getInstance()).updateHotelStatus(listHotel);
                                            listFragment.adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                            // The map fragment gets the returned hotel whatever happened to the
                            // list.
                            if (fragments[1] != null) {
                                ((HotelMapFragment) fragments[1]).updateHotel(hotel);
                            }
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        InnLocation innlocation = (InnLocation) data.getSerializableExtra("inLocation");
                        // Both coordinates must be above zero; a point with latitude -33, for
                        // example, is ignored entirely. An address, if present, goes to the list
                        // header and moves the map.
                        if (innlocation != null && innlocation.getLatitude() > 0 && innlocation.getLongitude() > 0) {
                            if (!TextUtils.isEmpty(innlocation.getAddress())) {
                                ContentValues values = new ContentValues();
                                values.put("update", false);
                                values.put("city", innlocation.getAddress());
                                values.put("num", "");
                                ((HotelListFragment) fragments[0]).sendMessageToHandler(values);

                                HotelMapFragment hotelmapfragment = (HotelMapFragment) fragments[1];
                                if (hotelmapfragment.mapHelper != null) {
                                    hotelmapfragment.mapHelper.moveTo(innlocation, true);
                                }
                            }

                            // The point is marked type 3. reset clears the filters, and from is
                            // set to "" so that showHeader will later show the city instead of the
                            // nearby label. The city text is set directly before the new search.
                            innlocation.setType(3);
                            if (innlocation != null && innlocation.getLatitude() > 0 && innlocation.getLongitude() > 0) {
                                searchOption.reset();
                                searchOption.loc = innlocation;
                                searchOption.from = "";
                                if (!TextUtils.isEmpty(innlocation.getCity())) {
                                    cityText.setText(innlocation.getCity());
                                }
                                searchHotels(searchOption);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                goBack();
                break;
            case R.id.list_btn:
                switchTab(0);
                break;
            case R.id.map_btn:
                switchTab(1);
                break;
            case R.id.filter_btn:
                // The filter screen starts with the current option; its "funnels" result comes
                // back through onActivityResult.
                FunnelActivity.startForResult(this, searchOption);
                break;
        }
    }

    public final void openHotelDetail(Hotel hotel, int position) {
        // Saved for the detail screen's result, which uses it to find this row in the list.
        hotelPosition = position;
        HotelDetailActivity.launchForResultWithDates(this, hotel, searchOption.in, searchOption.out);
    }

    @Override
    protected final void goBack() {
        super.goBack();
        ActivityTransitions.applyTransition(this);
    }

    public static void launch(Context context, HotelSearchActivity.SearchOption searchOption) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        intent.putExtra("mSearchOption", searchOption);
        context.startActivity(intent);
        ActivityTransitions.applyTransition(context);
    }

    public static void launchWithLocation(Context context, HotelSearchActivity.SearchOption searchOption, InnLocation innLocation) {
        Intent intent = new Intent(context, HotelSearchActivity.class);
        // The point is also written into the option, so loadSearchOption finds loc already set and
        // does not replace it.
        searchOption.loc = innLocation;
        intent.putExtra("mSearchOption", searchOption);
        intent.putExtra("innLocation", innLocation);
        context.startActivity(intent);
        ActivityTransitions.applyTransition(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    final void logCurrentTab() {
        String str;
        // Nothing is logged until results exist. A first view logs the page. A tab change logs
        // leaving the old tab, then the new page; for example, list to map logs leave "list" and
        // page "map". Repeating the same tab logs nothing.
        if (this.hotels != null) {
            if (!radioButtons[0].isChecked()) {
                str = "map";
            } else {
                str = "list";
            }

            if (!TextUtils.isEmpty(str)) {
                if (TextUtils.isEmpty(lastTab)) {
                    ActionLogger.logPage(str);
                } else if (!TextUtils.equals(str, lastTab)) {
                    ActionLogger.logLeave(lastTab);
                    ActionLogger.logPage(str);
                }

                lastTab = str;
            }
        }
    }

    /**
     * One search: stay dates (yyyy-MM-dd), the point, where the point came from ("1" located or
     * map, "2" city), the scene, and the filters. reset() starts a new search at another point:
     * filters and the favourite/dialog flags go, the dates stay.
     */
    public static class SearchOption implements Serializable {
        public String in;
        public String out;
        public InnLocation loc;
        public String from;
        public String scene;
        public boolean showDialog;
        public boolean showFavorite;
        /**
         * Raw filter map from the filter screen, read by ChannelUtils.filterByFunnels. reset sets
         * it to null.
         */
        public HashMap funnels;

        public SearchOption() {
        }

        public void reset() {
            funnels = null;
            showDialog = false;
            showFavorite = false;
        }
    }
}

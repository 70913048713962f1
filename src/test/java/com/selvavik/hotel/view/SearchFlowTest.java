/*
 * Runs the search form, results list and map, the scene calendar with its places screens, and
 * destination keyword search against the test server. Each screen is built from the intent the
 * previous one started, and results are passed back by calling onActivityResult with the result
 * intent: request code 1 for the city list, 2 for the calendar. The form and the helpers that
 * drive the city list and calendar are static and package-private; FilterFlowTest reads SH_LAT and
 * SH_LNG from here. Expected lists come from the server's own data.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.selvavik.hotel.widget.RemoteImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the search form, results in a list and on a map, destination keyword search. */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest extends TestHelper.WithServer {

    /**
     * The form resolves these coordinates to the same city the tests pick by name, as
     * formShowsTheCityOfTheCurrentPosition checks, so hotelsNear around them gives what the
     * results should list.
     */
    static final double SH_LAT = 31.2304;
    static final double SH_LNG = 121.4737;
    @Before
    public void fillCityTable() {
        // Runs before each test so the city list screen and CityDbUtils.getCities have the
        // server's cities.
        CityDbUtils.insertCities(InnmallApp.getInstance(), new ArrayList<Object>(server.data().cities()));
    }

    static SearchConditionActivity showForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHelper.settle();
        // The form is a fragment in slot fragmentgp1 of the main screen; each call builds a new
        // MainActivity and so a fresh form.
        return (SearchConditionActivity) main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1);
    }

    @Test
    public void cityPickFromListComesBackToFormAndSearchShowsNearbyHotelsInListAndOnMap() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SearchConditionActivity form = showForm();
        pickCity(form, "上海");
        assertEquals("上海", form.cityText.getText().toString());

        form.searchButton.performClick();
        Intent toResults = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(HotelSearchActivity.class.getName(), toResults.getComponent().getClassName());
        HotelSearchActivity results = Robolectric.buildActivity(HotelSearchActivity.class, toResults).setup().get();
        TestHelper.settle();

        List<JSONObject> near = server.data().hotelsNear(SH_LAT, SH_LNG, 5000);
        // More than one nearby hotel is needed for the order check below to mean anything.
        assertTrue(near.size() > 1);
        HotelListFragment list = (HotelListFragment) results.fragments[0];
        assertEquals(near.size(), list.adapter.getCount());
        for (int i = 0; i < near.size(); i++) {
            assertEquals("nearest first", near.get(i).getString("hid"), ((Hotel) list.adapter.getItem(i)).getHid());
        }
        HotelMapFragment map = (HotelMapFragment) results.fragments[1];
        assertEquals(near.size(), map.hotelMarkers.size());
        assertEquals(near.get(0).getString("name"), map.hotelMarkers.get(0).getTitle());

        // a row reused for a hotel without a logo shows no logo
        View row = list.adapter.getView(0, null, list.listView);
        TestHelper.settle();
        RemoteImageView logo = row.findViewById(R.id.iv_hotelImg);
        assertNotNull(logo.getDrawable());
        // Finds hotel 1005 in the nearby list; the loop has no bound, so if it is missing near.get
        // throws. getView then reuses the first row as convertView, rebinding the same logo view,
        // which must end with no drawable.
        int bare = 0;
        while (!"1005".equals(near.get(bare).getString("hid"))) {
            bare++;
        }
        list.adapter.getView(bare, row, list.listView);
        assertNull(logo.getDrawable());

        (map.checkInButton.hasOnClickListeners() ? map.checkInButton : map.checkOutButton).performClick();
        CalendarActivity calendar = TestHelper.next(results, CalendarActivity.class);
        String out = pickStay(calendar, 3, 2);
        map.onActivityResult(2, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        TestHelper.settle();
        // parseInt drops leading zeros, so month and day parts "03" and "07" become 3 and 7 in the
        // expected suffix.
        String day = Integer.parseInt(out.substring(5, 7)) + "月" + Integer.parseInt(out.substring(8)) + "日离店";
        assertTrue(results.dateText.getText().toString(), results.dateText.getText().toString().endsWith(day));
    }

    /** Picks the city from the city list that the form's city row opens. */
    static void pickCity(SearchConditionActivity form, String name) {
        form.cityLayout.performClick();
        Intent toCities = shadowOf(form.getActivity()).getNextStartedActivity();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities).setup().get();
        // List positions are one ahead of indexes in cities, so index 0 is clicked at position 1;
        // the loop has no bound, so a name not listed ends in an exception from cities.get.
        int row = 1;
        while (!name.equals(cities.cities.get(row - 1).cityName)) {
            row++;
        }
        // Row is passed as both position and id; the city list must finish with RESULT_OK before
        // its result goes to the form.
        cities.listView.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        form.onActivityResult(1, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
    }

    /** Taps a stay of the nights from days after today in the calendar; gives the check-out date. */
    static String pickStay(CalendarActivity calendar, int days, int nights) {
        // Dates are counted from now in the default time zone: check-in is days ahead and
        // check-out nights after that, so days 3 and nights 2 give a check-out five days ahead.
        // The US locale keeps the yyyy-MM-dd digits fixed so callers can cut them by position.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, days);
        calendar.dayPicker.getMonthAdapter().onDayClick(new SimpleMonthAdapter.CalendarDay(c));
        c.add(java.util.Calendar.DATE, nights);
        calendar.dayPicker.getMonthAdapter().onDayClick(new SimpleMonthAdapter.CalendarDay(c));
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
    }

    /** The scene calendar (opened by its own intent) of the city. */
    static CalendarActivity sceneCalendar(String scene, City city) {
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        option.scene = scene;
        // The calendar is opened directly with a search option holding only the scene, plus the
        // city, not through the form.
        Intent intent = new Intent(InnmallApp.getInstance(), CalendarActivity.class)
                .putExtra("searchOption", option).putExtra("city", city);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        TestHelper.settle();
        return calendar;
    }

    /** The scene calendar leads to the city's places of the scene. */
    static Adwords_Siz scenePlaces(String scene, Class<? extends Adwords_Siz> screen) {
        // Uses the first city of the table filled by fillCityTable and a one-night stay from
        // tomorrow; the calendar then starts a screen of the given class.
        CalendarActivity calendar = sceneCalendar(scene, CityDbUtils.getCities(InnmallApp.getInstance()).get(0));
        pickStay(calendar, 1, 1);
        return TestHelper.next(calendar, screen);
    }

    @Test
    public void sceneCalendarListsScenicSpotsOrBusinessAreasAndOneOpensTheResultsNearIt() {
        Adwords_Siz spots = scenePlaces("travel", Adwords_Siz.class);
        // The first place's message must start with the count of server hotels within 5000 of its
        // point.
        assertEquals(2, spots.bizAdapter.getCount());
        View row = spots.bizAdapter.getView(0, null, spots.bizListView);
        assertEquals("外滩", ((TextView) row.findViewById(R.id.inn_siz_name)).getText().toString());
        String count = "查看附近" + server.data().hotelsNear(31.24, 121.49, 5000).size() + "家酒店 - ";
        String text = ((TextView) row.findViewById(R.id.inn_text_ad_message)).getText().toString();
        assertTrue(text, text.startsWith(count));
        // Tapping that place opens results centred on it with the map tab, radioButtons[1],
        // selected.
        spots.bizListView.performItemClick(row, 0, 0);
        HotelSearchActivity results = TestHelper.next(spots, HotelSearchActivity.class);
        assertEquals(31.24, results.searchOption.loc.getLatitude(), 1e-6);
        assertTrue("a travel scene opens on the map", results.radioButtons[1].isChecked());

        // The official scene opens Adwords_Biz; its more button opens keyword search carrying the
        // scene.
        Adwords_Siz areas = scenePlaces("official", Adwords_Biz.class);
        View area = areas.bizAdapter.getView(0, null, areas.bizListView);
        assertEquals("人民广场", ((TextView) area.findViewById(R.id.inn_siz_name)).getText().toString());
        areas.findViewById(R.id.adwords_morelocal).performClick();
        assertEquals("official", TestHelper.next(areas, AdwordsActivity.class).getIntent().getStringExtra("scene"));

        // a city the server has no business areas for: the calendar shows no pictures
        City away = new City();
        away.cityName = "苏州";
        away.latitude = "31.2990";
        away.longitude = "120.5853";
        assertEquals(View.GONE, sceneCalendar("official", away).pagerLayout.getVisibility());
    }

    @Test
    public void formShowsTheCityOfTheCurrentPosition() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(SH_LAT);
        here.setLongitude(SH_LNG);
        // The last known position is set before the form is built, so the form takes its city and
        // search point from it.
        shadowOf((LocationManager) InnmallApp.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SearchConditionActivity form = showForm();
        assertEquals("上海", form.cityText.getText().toString());
        assertEquals(SH_LAT, form.searchOption.loc.getLatitude(), 1e-6);
    }

    @Test
    public void startOpensTheFormTabWithItsScene() {
        SearchConditionActivity form = showForm();
        SearchConditionActivity.start(form.getActivity(), "official");
        MainActivity main = TestHelper.next(form.getActivity(), MainActivity.class);
        assertEquals("official", ((SearchConditionActivity) main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1)).scene);
    }

    @Test
    public void aFixAfterACityPickLeavesThePickedCity() {
        SearchConditionActivity form = showForm();
        pickCity(form, "北京");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(SH_LAT);
        here.setLongitude(SH_LNG);
        // A position update at SH_LAT and SH_LNG arrives after the pick; the form must keep the
        // picked city on screen and in its search option.
        shadowOf((LocationManager) InnmallApp.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestHelper.settle();
        assertEquals("北京", form.cityText.getText().toString());
        assertEquals("北京", form.searchOption.loc.getCity());
    }

    @Test
    public void activityGuideShowsOnFirstUseOnly() {
        showForm();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        assertEquals("新用户首单立减", guide.getListView().getAdapter().getItem(0));
        // A second form on a new main screen must raise no new alert, so the latest alert is still
        // the first guide.
        showForm();
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void datePickInCalendarComesBackToForm() {
        SearchConditionActivity form = showForm();
        form.inDayLayout.performClick();
        Intent toCalendar = shadowOf(form.getActivity()).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, toCalendar).setup().get();
        String expectedOut = pickStay(calendar, 3, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertTrue(calendar.isFinishing());
        // The calendar returns its stay as a ContentValues extra, with the check-out under
        // "endDate".
        android.content.ContentValues v = shadowOf(calendar).getResultIntent().getParcelableExtra("contentValues");
        assertEquals(expectedOut, v.getAsString("endDate"));

        form.onActivityResult(2, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        assertEquals(expectedOut, form.searchOption.out);
        // The form shows only the check-out day number plus 日, leading zero dropped.
        assertEquals(Integer.parseInt(expectedOut.substring(8)) + "日", form.outDayText.getText().toString());
    }

    @Test
    public void keywordShowsMatchingSuggestions() throws Exception {
        InnLocation city = new InnLocation();
        city.setCity("上海");
        city.setLatitude(SH_LAT);
        city.setLongitude(SH_LNG);
        Intent intent = new Intent(InnmallApp.getInstance(), AdwordsActivity.class).putExtra("cityName", city);
        AdwordsActivity screen = Robolectric.buildActivity(AdwordsActivity.class, intent).setup().get();
        TestHelper.settle();
        assertNotNull("suggested areas of the city", screen.adResults);
        assertTrue(screen.adResults.size() > 0);

        screen.searchEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        screen.searchEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        screen.searchEdit.setText("人民");
        // Sleeping real time past SearchThread.DELAY_MS, with 200 ms to spare, lets the delayed
        // search start before the main looper is idled to deliver its results.
        Thread.sleep(SearchThread.DELAY_MS + 200);
        shadowOf(Looper.getMainLooper()).idle();
        TestHelper.settle();

        ListView suggestions = screen.searchListView;
        assertTrue(suggestions.isShown());
        assertTrue(suggestions.getAdapter().getCount() > 0);
        TextView first = (TextView) suggestions.getAdapter().getView(0, null, suggestions);
        assertTrue(first.getText().toString(), first.getText().toString().contains("人民"));

        assertFalse("volume keys are left to the system", screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}

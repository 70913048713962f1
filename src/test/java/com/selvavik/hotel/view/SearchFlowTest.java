package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.widget.CalendarListView.SimpleMonthAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the search form, results in a list and on a map, destination keyword search. */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest extends TestHelper.WithServer {

    static final double SH_LAT = 31.2304;
    static final double SH_LNG = 121.4737;
    @Before
    public void fillCityTable() {
        CityDbUtils.insertCities(InnmallApp.getInstance(), new ArrayList<Object>(server.data().cities()));
    }

    static SearchConditionActivity showForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHelper.settle();
        return (SearchConditionActivity) main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1);
    }

    @Test
    public void cityPickFromListComesBackToFormAndSearchShowsNearbyHotelsInListAndOnMap() {
        SearchConditionActivity form = showForm();
        form.cityLayout.performClick();
        Intent toCities = shadowOf(form.getActivity()).getNextStartedActivity();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities).setup().get();
        int row = 1;
        while (!"上海".equals(cities.cities.get(row - 1).cityName)) {
            row++;
        }
        cities.listView.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        form.onActivityResult(1, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海", form.cityText.getText().toString());

        form.searchButton.performClick();
        Intent toResults = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(HotelSearchActivity.class.getName(), toResults.getComponent().getClassName());
        HotelSearchActivity results = Robolectric.buildActivity(HotelSearchActivity.class, toResults).setup().get();
        TestHelper.settle();

        List<JSONObject> near = server.data().hotelsNear(SH_LAT, SH_LNG, 5000);
        assertTrue(near.size() > 1);
        HotelListFragment list = (HotelListFragment) results.fragments[0];
        assertEquals(near.size(), list.adapter.getCount());
        for (int i = 0; i < near.size(); i++) {
            assertEquals("nearest first", near.get(i).getString("hid"), ((Hotel) list.adapter.getItem(i)).getHid());
        }
        HotelMapFragment map = (HotelMapFragment) results.fragments[1];
        assertEquals(near.size(), map.hotelMarkers.size());
        assertEquals(near.get(0).getString("name"), map.hotelMarkers.get(0).getTitle());
    }

    @Test
    public void formShowsTheCityOfTheCurrentPosition() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(SH_LAT);
        here.setLongitude(SH_LNG);
        shadowOf((LocationManager) InnmallApp.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SearchConditionActivity form = showForm();
        assertEquals("上海", form.cityText.getText().toString());
        assertEquals(SH_LAT, form.searchOption.loc.getLatitude(), 1e-6);
    }

    @Test
    public void activityGuideShowsOnFirstUseOnly() {
        showForm();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        assertEquals("新用户首单立减", guide.getListView().getAdapter().getItem(0));
        showForm();
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void datePickInCalendarComesBackToForm() {
        SearchConditionActivity form = showForm();
        form.inDayLayout.performClick();
        Intent toCalendar = shadowOf(form.getActivity()).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, toCalendar).setup().get();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, 3);
        SimpleMonthAdapter.CalendarDay in = new SimpleMonthAdapter.CalendarDay(c);
        c.add(java.util.Calendar.DATE, 2);
        SimpleMonthAdapter.CalendarDay out = new SimpleMonthAdapter.CalendarDay(c);
        calendar.dayPicker.getMonthAdapter().onDayClick(in);
        calendar.dayPicker.getMonthAdapter().onDayClick(out);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertTrue(calendar.isFinishing());
        android.content.ContentValues v = shadowOf(calendar).getResultIntent().getParcelableExtra("contentValues");
        String expectedOut = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
        assertEquals(expectedOut, v.getAsString("endDate"));

        form.onActivityResult(2, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        assertEquals(expectedOut, form.searchOption.out);
        assertEquals(c.get(java.util.Calendar.DAY_OF_MONTH) + "日", form.outDayText.getText().toString());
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
        Thread.sleep(SearchThread.DELAY_MS + 200);
        shadowOf(Looper.getMainLooper()).idle();
        TestHelper.settle();

        ListView suggestions = screen.searchListView;
        assertTrue(suggestions.isShown());
        assertTrue(suggestions.getAdapter().getCount() > 0);
        TextView first = (TextView) suggestions.getAdapter().getView(0, null, suggestions);
        assertTrue(first.getText().toString(), first.getText().toString().contains("人民"));
    }
}

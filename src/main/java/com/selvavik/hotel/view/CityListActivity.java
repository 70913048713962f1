/*
 * Builds a city picker by hand. It reads and sorts the city table, then shows a name list headed
 * by a current-location row beside a SideCityList strip that sends index letters to onText. List
 * rows sit one ahead of the cities list because row 0 is the location row. A tap puts the chosen
 * city or location into the result and finishes.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks a city from the city table (sorted by city code, indexed by its first letter through
 * SideCityList). Row 0 is the current position's city. Answers "city" (a City) or "currentCity"
 * (the current InnLocation).
 */
public class CityListActivity extends InnActivity implements AdapterView.OnItemClickListener, TextCallback {
    ListView listView;
    SideCityList sideList;
    final List<City> cities = new ArrayList<City>();
    InnLocation currentCity;

    @Override
    protected String getPageName() {
        return "citylist";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cities.addAll(CityDbUtils.getCities(this));
        // Codes are compared as text ignoring case, matching the case-insensitive first-letter
        // search in onText. String.valueOf turns a null code into the text "null" instead of
        // failing.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return String.valueOf(a.cityCode).compareToIgnoreCase(String.valueOf(b.cityCode));
            }
        });
        // The location is read once here, so row 0 and its result reflect the position when the
        // screen was created.
        currentCity = InnmallApp.getInstance().locationService.getLocation();
        List<String> rows = new ArrayList<String>();
        // Without a known city name the row still appears, with a placeholder label in place of
        // the name.
        rows.add("当前位置：" + (currentCity != null && !TextUtils.isEmpty(currentCity.getCity()) ? currentCity.getCity() : "未知"));
        for (City c : cities) {
            rows.add(c.cityName);
        }
        LinearLayout root = new LinearLayout(this);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        sideList = new SideCityList(this);
        sideList.listener = this;
        root.addView(listView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        // The index strip gets a fixed 30dp width, and the list takes all remaining width through
        // its weight of 1.
        root.addView(sideList, new LinearLayout.LayoutParams(DisplayUtils.dip2px(this, 30), LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        if (position == 0) {
            // Tapping the location row does nothing while no location is known, and the screen
            // stays open.
            if (currentCity == null) {
                return;
            }
            data.putExtra("currentCity", currentCity);
        } else {
            // Row n maps to cities[n-1]; for example, row 3 returns the third sorted city at index
            // 2.
            data.putExtra("city", cities.get(position - 1));
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** An index letter scrolls to the first city whose code starts with it; "当前"/"热门" to the top. */
    @Override
    public void onText(String letter) {
        // Any label that is not exactly one character long, including an empty one, jumps back to
        // the location row.
        if (letter.length() != 1) {
            listView.setSelection(0);
            return;
        }
        for (int i = 0; i < cities.size(); i++) {
            String code = cities.get(i).cityCode;
            if (!TextUtils.isEmpty(code) && code.substring(0, 1).equalsIgnoreCase(letter)) {
                // The first match wins because cities are sorted by code, and i + 1 skips the
                // location row. If no code starts with the letter, the list stays where it is.
                listView.setSelection(i + 1);
                return;
            }
        }
    }
}

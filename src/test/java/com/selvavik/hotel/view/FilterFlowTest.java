/*
 * Drives the hotel results screen through its filter screen and checks that picking a brand
 * narrows the list. The results screen is built from a hand-made search option, and the filter
 * screen from the intent the results screen started for a result. Separately built Robolectric
 * activities are not linked, so the filter's result intent is handed back by calling
 * onActivityResult directly. Expected contents and order come from the test server's own
 * nearby-hotel data.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the results screen's filters (/hotel/union/screening) narrow the list. */
@RunWith(RobolectricTestRunner.class)
public class FilterFlowTest extends TestHelper.WithServer {

    @Test
    public void pickedBrandLeavesOnlyThatBrandsHotelsInTheList() {
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        option.in = TimeUtil.getBusinessDate("yyyy-MM-dd");
        option.out = TimeUtil.getNextDay(option.in);
        option.loc = new InnLocation();
        option.loc.setCity("上海");
        option.loc.setLatitude(SearchFlowTest.SH_LAT);
        option.loc.setLongitude(SearchFlowTest.SH_LNG);
        Intent search = new Intent(InnmallApp.getInstance(), HotelSearchActivity.class).putExtra("mSearchOption", option);
        HotelSearchActivity results = Robolectric.buildActivity(HotelSearchActivity.class, search).setup().get();
        TestHelper.settle();
        // The list must hold every server hotel within radius 5000 of the search point before
        // filtering, so any later drop in count comes from the filter.
        List<JSONObject> near = server.data().hotelsNear(SearchFlowTest.SH_LAT, SearchFlowTest.SH_LNG, 5000);
        HotelListFragment list = (HotelListFragment) results.fragments[0];
        assertEquals(near.size(), list.adapter.getCount());

        results.titleBar.findViewById(R.id.filter_btn).performClick();
        Intent toFilters = shadowOf(results).getNextStartedActivityForResult().intent;
        FunnelActivity filters = Robolectric.buildActivity(FunnelActivity.class, toFilters).setup().get();
        TestHelper.settle();
        RadioGroup brands = filters.funnelList.findViewWithTag("brand");
        String brand = near.get(0).getString("brand");
        RadioButton first = (RadioButton) brands.getChildAt(0);
        // The first brand button must be tagged with the nearest hotel's brand, so picking it is
        // sure to match at least one hotel.
        assertEquals(brand, first.getTag());
        first.performClick();
        filters.findViewById(R.id.funnel_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        results.onActivityResult(1, Activity.RESULT_OK, shadowOf(filters).getResultIntent());

        List<String> expected = new ArrayList<String>();
        for (JSONObject h : near) {
            if (brand.equals(h.getString("brand"))) {
                expected.add(h.getString("hid"));
            }
        }
        // Checks the pick removed hotels; if every nearby hotel had this brand, the count check
        // below would prove nothing.
        assertTrue(expected.size() < near.size());
        assertEquals(expected.size(), list.adapter.getCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((Hotel) list.adapter.getItem(i)).getHid());
        }

        results.titleBar.findViewById(R.id.filter_btn).performClick();
        // The second filter screen is built from the newly started intent, so its checked button
        // shows the current pick is carried in that intent.
        FunnelActivity again = Robolectric.buildActivity(FunnelActivity.class,
                shadowOf(results).getNextStartedActivityForResult().intent).setup().get();
        TestHelper.settle();
        assertTrue("the current pick shows picked", ((RadioButton) ((RadioGroup) again.funnelList.findViewWithTag("brand")).getChildAt(0)).isChecked());
    }
}

package com.selvavik.hotel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvavik.hotel.location.GeoUtil;
import com.selvavik.hotel.model.Hotel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Rules under the account and search jobs: form checks, distance, the nearby cache's sort. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void formValidatorChecksPhoneAndEmail() {
		assertTrue(FormValidator.isValidPhone("13800000000"));
		assertFalse(FormValidator.isValidPhone("12800000000"));
		assertFalse(FormValidator.isValidPhone("1380000000"));
		assertTrue(FormValidator.isValidEmail("zhangsan@example.com"));
		assertFalse(FormValidator.isValidEmail("zhangsan@example"));
		assertFalse(FormValidator.isValidEmail(null));
	}

	@Test
	public void distanceIsTheGreatCircle() {
		assertEquals(1067000f, GeoUtil.distance(31.2304, 121.4737, 39.9042, 116.4074), 10000f);
		assertEquals(0f, GeoUtil.distance(31.2, 121.4, 31.2, 121.4), 0.001f);
	}

	@Test
	public void sortUtilSortsTheRangeByDistance() {
		ArrayList<Hotel> hotels = new ArrayList<Hotel>();
		for (double d : new double[] { 900, 50, 300, 50, 10 }) {
			Hotel h = new Hotel();
			h.setDistance(d);
			hotels.add(h);
		}
		SortUtil.sort(hotels, 1, 4);
		double[] got = new double[5];
		for (int i = 0; i < 5; i++) {
			got[i] = hotels.get(i).getDistance();
		}
		assertTrue(Arrays.equals(new double[] { 900, 10, 50, 50, 300 }, got));
	}
}

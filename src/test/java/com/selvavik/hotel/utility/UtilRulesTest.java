/*
 * Unit tests for form checks, great-circle distance, sorting part of a hotel list by distance, and
 * the SMS row of the share dialog. They run under Robolectric so that the last test can build a
 * real Activity and read its dialog and started intent through shadows.
 */
package com.selvavik.hotel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.selvavik.hotel.location.GeoUtil;
import com.selvavik.hotel.model.Hotel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Rules under the account and search jobs: form checks, distance, the nearby cache's sort; the share rows. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void formValidatorChecksPhoneAndEmail() {
		// An 11-digit number starting 13 passes. The same length starting 12 fails, and so does a
		// 10-digit number.
		assertTrue(FormValidator.isValidPhone("13800000000"));
		assertFalse(FormValidator.isValidPhone("12800000000"));
		assertFalse(FormValidator.isValidPhone("1380000000"));
		assertTrue(FormValidator.isValidEmail("zhangsan@example.com"));
		assertFalse(FormValidator.isValidEmail("zhangsan@example"));
		assertFalse(FormValidator.isValidEmail(null));
	}

	@Test
	public void distanceIsTheGreatCircle() {
		// Expects about 1,067 km, given in metres, within a 10 km tolerance. Identical points give
		// zero.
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
		// Both ends of the range are included. From 900,50,300,50,10, index 0 stays put while
		// 50,300,50,10 becomes 10,50,50,300.
		SortUtil.sort(hotels, 1, 4);
		double[] got = new double[5];
		for (int i = 0; i < 5; i++) {
			got[i] = hotels.get(i).getDistance();
		}
		assertTrue(Arrays.equals(new double[] { 900, 10, 50, 50, 300 }, got));
	}

	@Test
	public void theDefaultSharesThirdRowSendsAnSms() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHelper share = new ShareHelper(activity);
		share.smsBody = "七天酒店(人民广场店)，电话021-60000001";
		// With false the default row list is shown, and its third row (index 2) is SMS. Clicking
		// that row must start a SENDTO intent that carries the body as sms_body.
		share.showShareDialog(false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("短信", dialog.getListView().getAdapter().getItem(2).toString());
		dialog.getListView().performItemClick(null, 2, 2);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(share.smsBody, sms.getStringExtra("sms_body"));
	}
}

package com.selvavik.hotel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selvavik.hotel.model.Hotel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void uuidIsStoredAsChecksumUnderscoreUuidAndRoundTrips() throws Exception {
		String uuid = ListUtils.toUuid(HashUtil.md5("android-id"));
		assertTrue(uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		String stored = CryptoUtil.encrypt(ListUtils.checksum(uuid) + "_" + uuid);
		String[] parts = CryptoUtil.decrypt(stored).split("_");
		assertEquals(uuid, parts[1]);
		assertEquals(ListUtils.checksum(uuid), parts[0]);
		assertNotEquals(ListUtils.checksum(uuid), ListUtils.checksum(uuid + "x"));
	}

	@Test(expected = Exception.class)
	public void decryptRejectsForeignText() throws Exception {
		CryptoUtil.decrypt("bm90IG91cnM=");
	}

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

	@Test
	public void stringHelpers() {
		assertEquals("138****5678", ListUtils.maskPhone("13812345678"));
		assertEquals("1,234,567", ListUtils.formatNumber("1234567"));
		assertEquals("abc", ListUtils.formatNumber("abc"));
		assertEquals("住 2 晚", ListUtils.concat("住 ", null, 2, " 晚"));
		assertEquals(0, ListUtils.size((java.util.List<?>) null));
	}

	@Test
	public void channelFiltersByKeywordAndFunnels() {
		ArrayList<Hotel> hotels = new ArrayList<Hotel>();
		hotels.add(hotel("1001", "七天酒店(人民广场店)", "7days", "199"));
		hotels.add(hotel("1002", "如家酒店(南京东路店)", "homeinn", "239"));
		assertEquals(1, ChannelUtils.filterByKeyword("南京", hotels).size());
		HashMap<String, Object> funnels = new HashMap<String, Object>();
		funnels.put("brand", Arrays.asList("homeinn"));
		assertEquals("1002", ChannelUtils.filterByFunnels(hotels, funnels).get(0).getHid());
		funnels.clear();
		funnels.put("minPrice", "-200");
		assertEquals("1001", ChannelUtils.filterByFunnels(hotels, funnels).get(0).getHid());
		assertEquals(1, ChannelUtils.filterByFunnels(hotels, funnels).size());
		ChannelUtils.setDistances(hotels, 31.233, 121.475);
		assertEquals("7days", ChannelUtils.getChannel("1001"));
		assertEquals("ch", ChannelUtils.getChannel("ch_77"));
		assertTrue(hotels.get(0).getDistance() < 1 && hotels.get(1).getDistance() > 500);
	}

	private static Hotel hotel(String hid, String name, String brand, String minPrice) {
		Hotel h = new Hotel();
		h.setHid(hid);
		h.setName(name);
		h.setBrand(brand);
		h.setMinPrice(minPrice);
		h.setLat(hid.equals("1001") ? 31.233 : 31.238);
		h.setLnt(hid.equals("1001") ? 121.475 : 121.481);
		return h;
	}
}

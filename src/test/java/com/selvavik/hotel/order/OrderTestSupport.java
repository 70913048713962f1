/*
 * Helpers shared by the order tests: dates counted from today, a hotel and room built from stub
 * data, orders created through the real API calls, the pay screen, and a lookup in the server-side
 * order list. createOrder goes through ApiRequests, so a user must be signed in first.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.stub.StubServer;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Shared steps of the order tests: a hotel room, an order of the signed-in user, the pay screen. */
public final class OrderTestSupport {
    private OrderTestSupport() {
    }

    static String day(int fromToday) {
        // Adds whole days of 86400000 ms to now and formats in Locale.US, so day(0) is today and
        // day(2) is two days ahead.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Days from today to the next Monday (1 to 7): weekday nights from there cost the room's base price. */
    public static int toMonday() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, with Monday = 2. On a Friday (6) this
        // gives (2 - 6 + 7) % 7 = 3.
        int days = (Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
        // On a Monday the result would be 0, so it becomes 7 and the stay never starts today.
        return days == 0 ? 7 : days;
    }

    /**
     * Copies the name, brand, address and phone of the stub hotel into a fresh Hotel.
     */
    static Hotel hotel(StubServer server, String hid) {
        JSONObject h = server.data().hotel(hid);
        Hotel hotel = new Hotel();
        hotel.setHid(hid);
        hotel.setName(h.getString("name"));
        hotel.setBrand(h.getString("brand"));
        hotel.setAddress(h.getString("address"));
        hotel.setPhone(h.getString("phone"));
        return hotel;
    }

    static HotelDetailResult.Room room(String roomId, String name) {
        HotelDetailResult.RoomBooking booking = new HotelDetailResult.RoomBooking();
        booking.setRoomId(roomId);
        // The room carries only a name and a booking holding the room id with status 1.
        booking.setStatus(1);
        HotelDetailResult.Room room = new HotelDetailResult.Room();
        room.setRoomName(name);
        room.setBooking(booking);
        return room;
    }

    /** An app order of one room for the signed-in user, checking in inDays from today. */
    public static Order createOrder(String hid, String roomId, int nights, int inDays) {
        Order order = new Order();
        order.setHid(hid);
        order.setRoomType(roomId);
        order.setCheckIn(day(inDays));
        order.setCheckOut(day(inDays + nights));
        order.setRoomNum(1);
        order.setRealCheckName("李四");
        order.setRealCheckPhone("13912345678");
        OrderCreateInfo info = ApiRequests.createOrder(order);
        // Reads the order back by its inner id, so the returned Order has the server's fields such
        // as orderId and totalPrice.
        return ApiRequests.getOrderDetail(info.getInnerId());
    }

    static OrderPayActivity openPay(Order order) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPayActivity.launch(host, order);
        // The pay screen is started from a bare host and taken as that host's next started
        // activity.
        return TestHelper.next(host, OrderPayActivity.class);
    }

    static JSONObject serverOrder(JSONObject user, String orderId) {
        for (int i = 0; i < user.getJSONArray("orders").size(); i++) {
            JSONObject o = user.getJSONArray("orders").getJSONObject(i);
            if (orderId.equals(o.getString("orderId"))) {
                return o;
            }
        }
        // Returns null when the order is not in the user's list, as after a delete.
        return null;
    }
}

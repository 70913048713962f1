package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.stub.StubServer;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.WebHackerManager;
import com.selvavik.hotel.webhacker.WebSessionHelper;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the order tests: a signed-in new user, a hotel room, screens opened from intents. */
final class OrderTestSupport {
    private OrderTestSupport() {
    }

    /** Signs a new user in (as the login screen would leave the app) with the given balance. */
    static JSONObject signInNewUser(StubServer server, String phone, int balance) {
        JSONObject u = server.data().createUser(phone);
        u.put("name", "李四");
        u.put("balance", balance);
        Constants.token = server.data().signIn(u);
        UserPrefs.saveString(InnmallApp.getInstance(), "token", Constants.token);
        User user = new User();
        user.setName("李四");
        user.setPhone(phone);
        UserPrefs.saveUser(user);
        return u;
    }

    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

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
        booking.setStatus(1);
        HotelDetailResult.Room room = new HotelDetailResult.Room();
        room.setRoomName(name);
        room.setBooking(booking);
        return room;
    }

    /** Creates an app order of one room for the signed-in user through the app server. */
    static Order createOrder(StubServer server, String hid, String roomId, int nights) {
        return createOrder(server, hid, roomId, nights, 1);
    }

    /** As createOrder, checking in the given number of days from today. */
    static Order createOrder(StubServer server, String hid, String roomId, int nights, int inDays) {
        Order order = new Order();
        order.setHid(hid);
        order.setRoomType(roomId);
        order.setCheckIn(day(inDays));
        order.setCheckOut(day(inDays + nights));
        order.setRoomNum(1);
        order.setRealCheckName("李四");
        order.setRealCheckPhone("13912345678");
        OrderCreateInfo info = ApiRequests.createOrder(order);
        return ApiRequests.getOrderDetail(info.getInnerId());
    }

    /** Waits (off the main thread) until the brand rules are loaded. */
    static void loadBrandRules() {
        WebHackerManager.getInstance(InnmallApp.getInstance()).start();
        long end = System.currentTimeMillis() + 10000;
        while (WebSessionHelper.getInstance(InnmallApp.getInstance()).getSessions().isEmpty()
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The screen the activity started last, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        TestHelper.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(cls.getSimpleName() + " not started", intent);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestHelper.settle();
        return activity;
    }

    static JSONObject serverOrder(JSONObject user, String orderId) {
        for (int i = 0; i < user.getJSONArray("orders").size(); i++) {
            JSONObject o = user.getJSONArray("orders").getJSONObject(i);
            if (orderId.equals(o.getString("orderId"))) {
                return o;
            }
        }
        return null;
    }
}

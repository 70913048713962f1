package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AlipayService;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.stub.StubServer;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.comment.CommentActivity;
import com.selvavik.hotel.webhacker.FormSaver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs through the app's screens against the stub server and the brand site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    private static StubServer server;
    private static int phones = 0;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        AlipayService.resetForTest();
    }

    private static String phone() {
        return "1390000" + String.format("%04d", ++phones);
    }

    @Test
    public void bookRoomInAppIsCreatedAndListed() {
        JSONObject user = OrderTestSupport.signInNewUser(server, phone(), 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order();
        order.setCheckIn(OrderTestSupport.day(1));
        order.setCheckOut(OrderTestSupport.day(3));
        new RoomBookingHandler(order, OrderTestSupport.hotel(server, "1001"), host)
                .handleRoomBooking(OrderTestSupport.room("r1", "大床房"));

        OrderConfirmActivity confirm = OrderTestSupport.next(host, OrderConfirmActivity.class);
        assertEquals("\uffe5398", confirm.priceText.getText().toString());
        confirm.nameEdit.setText("李四");
        confirm.phoneEdit.setText("13912345678");
        confirm.submitButton.performClick();

        OrderSuccessActivity success = OrderTestSupport.next(confirm, OrderSuccessActivity.class);
        assertEquals(1, user.getJSONArray("orders").size());
        JSONObject created = user.getJSONArray("orders").getJSONObject(0);
        assertEquals(0, created.getIntValue("status"));
        assertEquals("398", created.getString("totalPrice"));
        assertEquals(created.getString("orderId"), success.order.getOrderId());

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TestHelper.settle();
        ListView rows = list.pullListView.getRefreshableView();
        assertEquals(1, list.orderAdapter.getCount());
        assertEquals(created.getString("orderId"), ((Order) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getOrderId());
    }

    @Test
    public void webBookingGoesToTheBrandSite() throws Exception {
        JSONObject user = OrderTestSupport.signInNewUser(server, phone(), 0);
        String account = "jj" + phones;
        post(server.baseUrl() + "/brand/jinjiang/register", "username=" + account + "&passwd=pw1&name=%E7%8E%8B%E4%BA%94&mobile=13911112222&rank=%E9%87%91%E5%8D%A1");
        FormSaver brand = FormSaver.getInstance(InnmallApp.getInstance(), 4);
        brand.save("username", account);
        brand.save("passwd", "pw1");
        OrderTestSupport.loadBrandRules();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order();
        order.setCheckIn(OrderTestSupport.day(1));
        order.setCheckOut(OrderTestSupport.day(2));
        Hotel hotel = OrderTestSupport.hotel(server, "1004");
        new RoomBookingHandler(order, hotel, host).handleRoomBooking(OrderTestSupport.room("r1", "豪华大床房"));

        OrderConfirmActivity confirm = OrderTestSupport.next(host, OrderConfirmActivity.class);
        // the brand site's member price: 899 less 10% for a gold card
        assertEquals("\uffe5809", confirm.priceText.getText().toString());
        assertEquals("王五", confirm.nameEdit.getText().toString());
        assertTrue(brand.isLoggedIn("member"));
        confirm.submitButton.performClick();

        OrderSuccessActivity success = OrderTestSupport.next(confirm, OrderSuccessActivity.class);
        assertEquals(1, user.getJSONArray("orders").size());
        JSONObject uploaded = user.getJSONArray("orders").getJSONObject(0);
        assertEquals(0, uploaded.getIntValue("bookingType"));
        assertEquals("809", uploaded.getString("totalPrice"));
        assertEquals("已确认，到店付款", success.order.getStatusDesc());
        assertNotNull(uploaded.getString("outOid"));
        assertEquals(uploaded.getString("orderId"), success.order.getOrderId());
    }

    @Test
    public void payByBalancePaysTheOrder() {
        JSONObject user = OrderTestSupport.signInNewUser(server, phone(), 500);
        Order order = OrderTestSupport.createOrder(server, "1001", "r1", 1);
        OrderPayActivity pay = openPay(order);
        assertEquals("\uffe5199", pay.topPriceText.getText().toString());
        pay.payButton.performClick();
        TestHelper.settle();

        assertEquals(5, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
        assertEquals(301, user.getIntValue("balance"));
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void alipayAnswersUnpaid() {
        JSONObject user = OrderTestSupport.signInNewUser(server, phone(), 0);
        Order order = OrderTestSupport.createOrder(server, "1001", "r1", 1);
        OrderPayActivity pay = openPay(order);
        pay.payButton.performClick();
        TestHelper.settle();
        waitFor(new Check() {
            public boolean ok() {
                return AlipayService.lastOrder != null;
            }
        });
        TestHelper.settle();

        assertTrue(AlipayService.lastOrder, AlipayService.lastOrder.contains("total_fee=\"199\""));
        assertEquals(0, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void cancelThenDeleteOrder() {
        JSONObject user = OrderTestSupport.signInNewUser(server, phone(), 0);
        Order order = OrderTestSupport.createOrder(server, "1001", "r2", 2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.launch(host, order);
        OrderDetailActivity detail = OrderTestSupport.next(host, OrderDetailActivity.class);
        assertEquals("取消订单", detail.dealBtn.getText().toString());

        detail.dealBtn.performClick();
        TestHelper.settle();
        assertEquals(1, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
        assertEquals("删除订单", detail.dealBtn.getText().toString());

        detail.dealBtn.performClick();
        TestHelper.settle();
        assertEquals(0, user.getJSONArray("orders").size());
        assertTrue(detail.isFinishing());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("deleteOrder", false));
    }

    @Test
    public void finishedOrderOpensItsComment() {
        OrderTestSupport.signInNewUser(server, phone(), 500);
        Order order = OrderTestSupport.createOrder(server, "1001", "r1", 1, -1);
        assertEquals(1, ApiRequests.selectPay(order, "balance", "199", "", "500").getStat());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.launchByOid(host, order.getOrderId(), 1);
        OrderDetailActivity detail = OrderTestSupport.next(host, OrderDetailActivity.class);
        assertEquals("已完成", detail.statusTv.getText().toString());
        assertEquals(android.view.View.VISIBLE, detail.commentView.getVisibility());

        detail.commentView.performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertTrue(comment.getBooleanExtra("commentAble", false));
    }

    static OrderPayActivity openPay(Order order) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPayActivity.launch(host, order);
        return OrderTestSupport.next(host, OrderPayActivity.class);
    }

    interface Check {
        boolean ok();
    }

    static void waitFor(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok() && System.currentTimeMillis() < end) {
            TestHelper.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}

package com.selvavik.hotel.order;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AlipayService;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.stub.StubServer;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.SessionStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the order jobs rest on: order states, the balance/Alipay split, brand form values. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    private static StubServer server;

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

    @Test
    public void shortBalanceLeavesTheRestToAlipayAndOffMeansAllAlipay() {
        final JSONObject user = OrderTestSupport.signInNewUser(server, "13700000001", 100);
        Order order = OrderTestSupport.createOrder(server, "1001", "r1", 1);
        OrderPayActivity pay = OrderFlowTest.openPay(order);

        pay.payButton.performClick();
        awaitAlipay();
        assertTrue(AlipayService.lastOrder, AlipayService.lastOrder.contains("total_fee=\"99\""));
        assertEquals(100, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("pendingBalance"));
        assertEquals("unpaid Alipay takes nothing from the balance", 100, user.getIntValue("balance"));

        AlipayService.resetForTest();
        pay.findViewById(R.id.ll_balancePay).performClick();
        pay.payButton.performClick();
        awaitAlipay();
        assertTrue(AlipayService.lastOrder, AlipayService.lastOrder.contains("total_fee=\"199\""));
        assertEquals(0, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
    }

    @Test
    public void orderStatesAllowOnlyTheirOwnSteps() {
        OrderTestSupport.signInNewUser(server, "13700000002", 0);
        Order order = OrderTestSupport.createOrder(server, "1001", "r1", 1);
        BaseModel delete = ApiRequests.deleteOrder(order.getOrderId());
        assertEquals("an open order is not deleted", 0, delete.getStat());

        assertEquals(1, ApiRequests.cancelOrder(order).getStat());
        assertEquals("已取消", ApiRequests.getOrderDetail(order.getOrderId()).getStatusDesc());
        assertEquals("a cancelled order is not cancelled again", 0, ApiRequests.cancelOrder(order).getStat());
        PayOptions options = ApiRequests.verifyPayOptions(order);
        assertEquals("a cancelled order is not paid", 0, options.getStat());
        assertNull(options.innmallPay);
        assertEquals(1, ApiRequests.deleteOrder(order.getOrderId()).getStat());
    }

    @Test
    public void orderListPagesBySinceIdAndLoadsMoreOnTap() {
        OrderTestSupport.signInNewUser(server, "13700000003", 0);
        for (int i = 0; i < OrderListActivity.PAGE_SIZE_INT + 2; i++) {
            OrderTestSupport.createOrder(server, "1001", "r1", 1);
        }
        OrderListActivity list = org.robolectric.Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TestHelper.settle();
        assertEquals(OrderListActivity.PAGE_SIZE_INT, list.orderAdapter.getCount());
        assertTrue(list.hasMore);

        list.loadMoreFooter.performClick();
        TestHelper.settle();
        assertEquals(OrderListActivity.PAGE_SIZE_INT + 2, list.orderAdapter.getCount());
        assertFalse(list.hasMore);
    }

    @Test
    public void formValuesAndLoginAreKeptPerBrand() {
        FormSaver seven = FormSaver.getInstance(InnmallApp.getInstance(), 1);
        FormSaver jinjiang = FormSaver.getInstance(InnmallApp.getInstance(), 4);
        seven.save("username", "seven-user");
        seven.save("session.userrank", "银卡");
        seven.setLoginType("member");
        seven.setLoggedIn(true);

        assertEquals("seven-user", SessionStore.get(InnmallApp.getInstance(), 1).getValue("username"));
        assertEquals("", jinjiang.get("username"));
        assertEquals("", jinjiang.get("session.userrank"));
        assertTrue(seven.isLoggedIn("member"));
        assertTrue(seven.isLoggedIn(""));
        assertFalse(seven.isLoggedIn("card"));
        assertFalse(jinjiang.isLoggedIn(""));
    }

    private static void awaitAlipay() {
        OrderFlowTest.waitFor(new OrderFlowTest.Check() {
            public boolean ok() {
                return AlipayService.lastOrder != null;
            }
        });
        TestHelper.settle();
    }
}

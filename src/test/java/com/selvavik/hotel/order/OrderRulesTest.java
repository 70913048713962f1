/*
 * Pins down rules the order flows depend on. A short balance splits a payment with Alipay, and
 * turning the balance off keeps the chosen pay way. The order list loads further pages on a footer
 * tap. Brand form values and login state are kept apart per instance. The Alipay service is reset
 * before each test so its last order starts empty.
 */
package com.selvavik.hotel.order;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AlipayService;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.SessionStore;
import com.tencent.mm.sdk.WeChatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the order jobs rest on: the balance/Alipay split, list paging, brand form values. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends TestHelper.WithServer {

    @Before
    public void reset() {
        AlipayService.resetForTest();
    }

    @Test
    public void shortBalanceLeavesTheRestToAlipayAndOffMeansAllAlipay() throws Exception {
        JSONObject user = TestHelper.signIn(server, "李四");
        user.put("balance", 100);
        Order order = OrderTestSupport.createOrder("1001", "r1", 1, OrderTestSupport.toMonday());
        OrderPayActivity pay = OrderTestSupport.openPay(order);

        pay.payButton.performClick();
        TestHelper.awaitAlipay();
        // With the balance on, 100 of the 199 comes from the balance, and Alipay is asked for the
        // remaining 99.
        assertTrue(AlipayService.lastOrder, AlipayService.lastOrder.contains("total_fee=\"99\""));
        // The 100 is only held on the order as pendingBalance, and the account keeps it until
        // Alipay pays.
        assertEquals(100, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("pendingBalance"));
        assertEquals("unpaid Alipay takes nothing from the balance", 100, user.getIntValue("balance"));

        AlipayService.resetForTest();
        // Turning the balance off sends the whole 199 to Alipay. The order stays unpaid and the
        // pay screen stays open.
        pay.findViewById(R.id.ll_balancePay).performClick();
        pay.payButton.performClick();
        TestHelper.awaitAlipay();
        assertTrue(AlipayService.lastOrder, AlipayService.lastOrder.contains("total_fee=\"199\""));
        assertEquals(0, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void turningTheBalanceOffKeepsTheChosenPayWay() {
        WeChatService.resetForTest();
        TestHelper.signIn(server, "李四").put("balance", 100);
        Order order = OrderTestSupport.createOrder("1001", "r1", 1, OrderTestSupport.toMonday());
        OrderPayActivity pay = OrderTestSupport.openPay(order);
        for (android.view.View row : pay.payWayLayouts) {
            if ("wxpay".equals(row.getTag(R.id.data_payway))) {
                row.performClick();
            }
        }
        // The balance is toggled after WeChat was chosen, and the payment must still go to WeChat,
        // leaving Alipay's last order null.
        pay.findViewById(R.id.ll_balancePay).performClick();
        pay.payButton.performClick();
        TestHelper.settle();
        assertNotNull(WeChatService.lastPrepayId);
        assertNull(AlipayService.lastOrder);
    }

    @Test
    public void orderListPagesBySinceIdAndLoadsMoreOnTap() {
        TestHelper.signIn(server, "李四");
        // Two more orders than one page, so exactly one further load is needed.
        for (int i = 0; i < OrderListActivity.PAGE_SIZE_INT + 2; i++) {
            OrderTestSupport.createOrder("1001", "r1", 1, 1);
        }
        OrderListActivity list = org.robolectric.Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TestHelper.settle();
        assertEquals(OrderListActivity.PAGE_SIZE_INT, list.orderAdapter.getCount());
        assertTrue(list.hasMore);

        // The footer tap fetches the remaining 2 and clears hasMore.
        list.loadMoreFooter.performClick();
        TestHelper.settle();
        assertEquals(OrderListActivity.PAGE_SIZE_INT + 2, list.orderAdapter.getCount());
        assertFalse(list.hasMore);
    }

    @Test
    public void formValuesAndLoginAreKeptPerBrand() {
        // Instances 1 and 4 keep separate values and login state, and SessionStore for 1 reads
        // what instance 1 saved.
        FormSaver seven = FormSaver.getInstance(InnmallApp.getInstance(), 1);
        FormSaver jinjiang = FormSaver.getInstance(InnmallApp.getInstance(), 4);
        seven.save("username", "seven-user");
        seven.save("session.userrank", "银卡");
        seven.setLoginType("member");
        seven.setLoggedIn(true);

        assertEquals("seven-user", SessionStore.get(InnmallApp.getInstance(), 1).getValue("username"));
        // Keys never saved for an instance read as empty.
        assertEquals("", jinjiang.getValue("username"));
        assertEquals("", jinjiang.getValue("session.userrank"));
        assertTrue(seven.isLoggedIn("member"));
        // An empty login type matches any login, while a different type does not. An instance that
        // never logged in fails even the empty type.
        assertTrue(seven.isLoggedIn(""));
        assertFalse(seven.isLoggedIn("card"));
        assertFalse(jinjiang.isLoggedIn(""));
    }
}

package com.selvavik.hotel.view;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.BillingListModel;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.stub.AccountRoutes;
import com.selvavik.hotel.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The rules the account screens rest on: codes used once, balance pages and filters. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void captchaAndTextedCodeAreCheckedOnce() {
        Constants.token = "";
        ApiRequests.getValidateCode();
        String captcha = AccountRoutes.captcha("");
        assertEquals("1", ApiRequests.verifyPhone("13400000001", captcha.equals("0000") ? "1111" : "0000").validateCode);
        // a wrong captcha used it up: the right one no longer passes
        assertEquals("1", ApiRequests.verifyPhone("13400000001", captcha).validateCode);
        ApiRequests.getValidateCode();
        assertEquals("0", ApiRequests.verifyPhone("13400000001", AccountRoutes.captcha("")).validateCode);
        String code = AccountRoutes.smsCode("13400000001");
        assertEquals(0, ApiRequests.authPhone("13400000001", code + "9").getStat());
        assertEquals(1, ApiRequests.authPhone("13400000001", code).getStat());
        assertEquals(0, ApiRequests.authPhone("13400000001", code).getStat());
    }

    @Test
    public void balancePagesOfFifteenAndDirectionFilter() {
        JSONObject u = server.data().createUser("13400000002");
        Constants.token = server.data().signIn(u);
        String card = u.getString("cardno");
        assertEquals("0", ApiRequests.getBalanceList(card, "1", "15", "").getPageCount());
        for (int i = 0; i < 15; i++) {
            AccountRoutes.addTrade(u, "101", 20, "支付宝充值", "R" + i, "");
        }
        assertEquals("1", ApiRequests.getBalanceList(card, "1", "15", "").getPageCount());
        AccountRoutes.addTrade(u, "102", 30, "示例订单", "O1", "O1");
        BillingListModel last = ApiRequests.getBalanceList(card, "2", "15", "");
        assertEquals("2", last.getPageCount());
        assertEquals(1, last.getBillings().size());
        BillingListModel out = ApiRequests.getBalanceList(card, "1", "15", "102");
        assertEquals("1", out.getPageCount());
        assertEquals("30", out.getBillings().get(0).getAmounts());
        assertEquals("270", out.getBillings().get(0).getAmountLefts());
        assertEquals(0, ApiRequests.getBalanceList("C-other", "1", "15", "").getStat());
    }
}

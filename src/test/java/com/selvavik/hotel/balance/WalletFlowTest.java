/*
 * Drives the wallet screens on Robolectric against the stub server. It covers recharging through
 * the Alipay dialog, the balance and account-detail pages, and billing rows that lead back to
 * orders. Each test signs in a user whose server-side JSON record is the object the test keeps, so
 * balance changes are read straight from it. Resetting the Alipay service before every test stops
 * one test's payment outcome or last order from reaching the next.
 */
package com.selvavik.hotel.balance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.AlipayService;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.Billing;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.order.OrderDetailActivity;
import com.selvavik.hotel.order.OrderTestSupport;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.stub.AccountRoutes;
import com.selvavik.hotel.view.UserBalanceActivity;
import com.selvavik.hotel.view.UserBalanceDetailActivity;
import com.selvavik.hotel.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and balance jobs through the app's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WalletFlowTest extends TestHelper.WithServer {

    @Before
    public void reset() {
        AlipayService.resetForTest();
    }

    /**
     * Signs in through TestHelper and overwrites the server-side balance. The returned object
     * stays live, so later reads see what the server changed.
     */
    private static JSONObject signIn(int balance) {
        JSONObject u = TestHelper.signIn(server, "李四");
        u.put("balance", balance);
        return u;
    }

    /** Pays the recharge amount typed into the pay dialog; waits for the Alipay stand-in's answer. */
    private static void recharge(UserBalanceActivity screen, String amount) throws Exception {
        screen.findViewById(R.id.alipay_tv).performClick();
        // The click on the Alipay row opens an AlertDialog whose custom view is the amount field,
        // which is why the latest dialog's view is cast to EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Blocks until the Alipay call has answered, so the assertions after a recharge see its
        // result.
        TestHelper.awaitAlipay();
    }

    private static String balanceText(Activity a) {
        return ((android.widget.TextView) a.findViewById(R.id.money_tv)).getText().toString();
    }

    @Test
    public void rechargeUnpaidLeavesTheBalancePaidGrowsIt() throws Exception {
        JSONObject user = signIn(500);
        UserBalanceActivity screen = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        TestHelper.settle();
        // The balance screen shows the whole amount after the currency sign with no decimals,
        // unlike MyBalanceActivity.
        assertEquals("\uffe5500", balanceText(screen));

        recharge(screen, "50");
        // Right after the reset Alipay does not report payment, so the first recharge of 50
        // changes nothing.
        assertEquals(500, user.getIntValue("balance"));

        AlipayService.resetForTest();
        // From here on the Alipay service reports success for the next order.
        AlipayService.payForTest(true);
        recharge(screen, "50");
        // Alipay's own notify to the server, the stand-in for its server-to-server call
        String signed = AlipayService.lastOrder;
        // The signed order string ends in &sign="…". The content is everything before that marker,
        // and the signature lies between its 7 characters and the closing quote. For
        // a=1&sign="xyz", at is 3, the content is a=1 and substring(10, length-1) is xyz.
        int at = signed.indexOf("&sign=\"");
        TestHelper.post(server.baseUrl() + "/innmallpay/alipay/notify", "token=" + Constants.token
                + "&content=" + URLEncoder.encode(signed.substring(0, at), "UTF-8")
                + "&sign=" + signed.substring(at + 7, signed.length() - 1));
        // Only this notify credits the account, so 500 + 50 = 550.
        assertEquals(550, user.getIntValue("balance"));
        UserBalanceActivity again = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        TestHelper.settle();
        assertEquals("\uffe5550", balanceText(again));

        UserBalanceDetailActivity history = Robolectric.buildActivity(UserBalanceDetailActivity.class).setup().get();
        TestHelper.settle();
        ListView rows = (ListView) history.findViewById(R.id.list_view);
        // There is one row because the unpaid first recharge left no trade; only the paid one did.
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void myBalanceShowsTheAmountWithTwoDecimals() {
        signIn(1234);
        MyBalanceActivity my = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        TestHelper.settle();
        // This screen shows the amount with two decimals after the item_unit string, so 1234
        // becomes 1234.00.
        assertEquals(my.getString(R.string.item_unit) + "1234.00", my.moneyView.getText().toString());
        ((TitleBar) my.findViewById(R.id.titlebar)).getRightItem().getView().performClick();
        TestHelper.settle();
        // The title bar's right item reveals the help layout, which holds the link to the account
        // details.
        assertEquals(android.view.View.VISIBLE, my.helpLayout.getVisibility());
        my.findViewById(R.id.tv_accountDetails).performClick();
        assertEquals(AccountDetailsActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountDetailsPageToTheLastAndFilter() {
        JSONObject user = signIn(0);
        // Adds 17 recharge trades with direction 101 and 3 order trades with direction 102, 20 in
        // all.
        for (int i = 0; i < 17; i++) {
            AccountRoutes.addTrade(user, "101", 10 + i, "支付宝充值", "R" + i, "");
        }
        for (int i = 0; i < 3; i++) {
            AccountRoutes.addTrade(user, "102", 5, "示例订单", "O" + i, "");
        }
        AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        TestHelper.settle();
        // The first page holds 15 of the 20, and the footer stays visible while more remain.
        assertEquals(15, details.billings.size());
        assertEquals(android.view.View.VISIBLE, details.footerView.getVisibility());
        details.footerView.findViewById(R.id.moreOrder).performClick();
        TestHelper.settle();
        // After one more page all 20 are loaded and the footer is hidden.
        assertEquals(20, details.billings.size());
        assertEquals(android.view.View.GONE, details.footerView.getVisibility());

        details.showSortPopup();
        // tbOut in the sort popup keeps only direction 102, which leaves the 3 order trades.
        details.tbOut.performClick();
        TestHelper.settle();
        assertEquals(3, details.billings.size());
        for (Billing b : details.billings) {
            assertEquals("102", b.getDirection());
        }
    }

    @Test
    public void billingRowOpensItsOrder() {
        JSONObject user = signIn(500);
        Order order = OrderTestSupport.createOrder("1001", "r1", 1, OrderTestSupport.toMonday());
        // One night costs 199, so the balance drops from 500 to 301.
        assertEquals(1, ApiRequests.selectPay(order, "balance", "199", "", "0").getStat());
        assertEquals(301, user.getIntValue("balance"));
        // another order paid by balance, then cancelled on its screen: the payment stays, the refund is a trade
        Order other = OrderTestSupport.createOrder("1001", "r1", 1, OrderTestSupport.toMonday() + 1);
        assertEquals(1, ApiRequests.selectPay(other, "balance", "199", "", "0").getStat());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.launch(host, other);
        TestHelper.next(host, OrderDetailActivity.class).findViewById(R.id.orderDeal_btn).performClick();
        TestHelper.settle();
        // The second payment takes 199 more, down to 102, and cancelling refunds it, which brings
        // the balance back to 301.
        assertEquals(301, user.getIntValue("balance"));

        AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        TestHelper.settle();
        // There are three trades: the two payments and the refund. The refund is newest and comes
        // first with direction 101, and the first order's payment is last, at index 2.
        assertEquals(3, details.billings.size());
        assertEquals("101", details.billings.get(0).getDirection());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int i = 0; i < 3; i++) {
            // getView builds each row anew, and every time field must start with today's date in
            // yyyy-MM-dd.
            android.view.View row = details.adapter.getView(i, null, null);
            assertTrue(((android.widget.TextView) row.findViewById(R.id.time_tv)).getText().toString().startsWith(today));
        }
        assertEquals(order.getOrderId(), details.billings.get(2).getOrderID());
        details.adapter.getView(2, null, null).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        BillingDetailsActivity detail = Robolectric.buildActivity(BillingDetailsActivity.class, open).setup().get();
        // Group 0 of the billing detail has two children, and the second one opens the paid order.
        assertEquals(2, detail.adapter.getChildrenCount(0));
        detail.adapter.getChildView(0, 1, true, null, null).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // The order id must be among the started intent's extras, checked through the Bundle's
        // string form.
        assertTrue(started.getExtras().toString().contains(order.getOrderId()));
    }
}

/*
 * Runs the order jobs end to end on Robolectric against the stub server. It covers in-app booking,
 * brand-site booking, paying by balance or WeChat, cancelling and deleting, and opening a finished
 * order's comment page. Screens are launched from a bare host Activity and picked up with
 * TestHelper.next. Results are checked on the screens and on the order list the server keeps for
 * the signed-in user. Where the price matters, stays start next Monday so their nights cost the
 * base price.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.comment.CommentActivity;
import com.selvavik.hotel.webhacker.FormSaver;
import com.tencent.mm.sdk.WeChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs through the app's screens against the stub server and the brand site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends TestHelper.WithServer {

    @Test
    public void bookRoomInAppIsCreatedAndListed() {
        JSONObject user = TestHelper.signIn(server, "李四");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order();
        order.setCheckIn(OrderTestSupport.day(OrderTestSupport.toMonday()));
        order.setCheckOut(OrderTestSupport.day(OrderTestSupport.toMonday() + 2));
        // Books room r1 of hotel 1001 for two weekday nights, which leads to the confirm screen.
        new RoomBookingHandler(order, OrderTestSupport.hotel(server, "1001"), host)
                .handleRoomBooking(OrderTestSupport.room("r1", "大床房"));

        OrderConfirmActivity confirm = TestHelper.next(host, OrderConfirmActivity.class);
        // Two base-price nights at 199 each make 398.
        assertEquals("\uffe5398", confirm.priceText.getText().toString());
        confirm.nameEdit.setText("李四");
        confirm.phoneEdit.setText("13912345678");
        // Submitting creates the order on the server unpaid, with status 0, and opens the success
        // screen with the same orderId.
        confirm.submitButton.performClick();

        OrderSuccessActivity success = TestHelper.next(confirm, OrderSuccessActivity.class);
        assertEquals(1, user.getJSONArray("orders").size());
        JSONObject created = user.getJSONArray("orders").getJSONObject(0);
        assertEquals(0, created.getIntValue("status"));
        assertEquals("398", created.getString("totalPrice"));
        assertEquals(created.getString("orderId"), success.order.getOrderId());

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TestHelper.settle();
        ListView rows = list.pullListView.getRefreshableView();
        assertEquals(1, list.orderAdapter.getCount());
        // The list view has header rows, so the first order sits at the header count rather than
        // at 0.
        assertEquals(created.getString("orderId"), ((Order) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getOrderId());
    }

    @Test
    public void webBookingGoesToTheBrandSite() throws Exception {
        JSONObject user = TestHelper.signIn(server, "李四");
        // The brand account is the user's phone with a jj prefix, registered as a brand member
        // before booking.
        String account = "jj" + user.getString("phone");
        TestHelper.brandMember(server, "jinjiang", account);
        // FormSaver instance 4 is the one the brand login fills, checked after the confirm screen
        // opens.
        FormSaver brand = FormSaver.getInstance(InnmallApp.getInstance(), 4);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = new Order();
        order.setCheckIn(OrderTestSupport.day(OrderTestSupport.toMonday()));
        order.setCheckOut(OrderTestSupport.day(OrderTestSupport.toMonday() + 1));
        Hotel hotel = OrderTestSupport.hotel(server, "1004");
        new RoomBookingHandler(order, hotel, host).handleRoomBooking(OrderTestSupport.room("r1", "豪华大床房"));
        TestHelper.brandLoginPage(host, account, "pw1");

        OrderConfirmActivity confirm = TestHelper.next(host, OrderConfirmActivity.class);
        // the brand site's member price: 899 less 10% for a gold card
        assertEquals("\uffe5809", confirm.priceText.getText().toString());
        assertEquals("王五", confirm.nameEdit.getText().toString());
        assertTrue(brand.isLoggedIn("member"));
        confirm.submitButton.performClick();

        OrderSuccessActivity success = TestHelper.next(confirm, OrderSuccessActivity.class);
        assertEquals(1, user.getJSONArray("orders").size());
        JSONObject uploaded = user.getJSONArray("orders").getJSONObject(0);
        // The brand order is uploaded to the app server with bookingType 0 and an outOid set.
        assertEquals(0, uploaded.getIntValue("bookingType"));
        assertEquals("809", uploaded.getString("totalPrice"));
        assertEquals("已确认，到店付款", success.order.getStatusDesc());
        assertNotNull(uploaded.getString("outOid"));
        assertEquals(uploaded.getString("orderId"), success.order.getOrderId());
    }

    @Test
    public void payByBalancePaysTheOrder() {
        JSONObject user = TestHelper.signIn(server, "李四");
        user.put("balance", 500);
        Order order = OrderTestSupport.createOrder("1001", "r1", 1, OrderTestSupport.toMonday());
        OrderPayActivity pay = OrderTestSupport.openPay(order);
        // One night at the base price of 199, against a balance of 500.
        assertEquals("\uffe5199", pay.topPriceText.getText().toString());
        pay.payButton.performClick();
        TestHelper.settle();

        // Status 5 marks the order paid, and 500 - 199 leaves 301.
        assertEquals(5, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
        assertEquals(301, user.getIntValue("balance"));
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void weixinPayAnswersUnpaid() {
        WeChatService.resetForTest();
        JSONObject user = TestHelper.signIn(server, "李四");
        Order order = OrderTestSupport.createOrder("1001", "r1", 1, 1);
        OrderPayActivity pay = OrderTestSupport.openPay(order);
        for (View row : pay.payWayLayouts) {
            // Each pay-way row is tagged with its code under data_payway, and clicking the wxpay
            // row selects WeChat.
            if ("wxpay".equals(row.getTag(R.id.data_payway))) {
                row.performClick();
            }
        }
        pay.payButton.performClick();
        TestHelper.settle();
        assertNotNull(WeChatService.lastPrepayId);
        // WeChat got a prepay id but no payment result came back, so the order stays at status 0.
        assertEquals(0, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
    }

    @Test
    public void cancelThenDeleteOrder() {
        JSONObject user = TestHelper.signIn(server, "李四");
        Order order = OrderTestSupport.createOrder("1001", "r2", 2, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.launch(host, order);
        OrderDetailActivity detail = TestHelper.next(host, OrderDetailActivity.class);
        // An unpaid order offers cancel on its deal button.
        assertEquals("取消订单", detail.dealBtn.getText().toString());

        detail.dealBtn.performClick();
        TestHelper.settle();
        // Cancelling sets status 1 and turns the same button into delete.
        assertEquals(1, OrderTestSupport.serverOrder(user, order.getOrderId()).getIntValue("status"));
        assertEquals("删除订单", detail.dealBtn.getText().toString());

        detail.dealBtn.performClick();
        TestHelper.settle();
        assertEquals(0, user.getJSONArray("orders").size());
        assertTrue(detail.isFinishing());
        // Deleting removes the order from the server list, closes the screen and returns
        // deleteOrder = true to the caller.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("deleteOrder", false));
    }

    @Test
    public void finishedOrderOpensItsComment() {
        TestHelper.signIn(server, "李四").put("balance", 500);
        // A check-in one day ago, paid in full from the balance, makes the order finished.
        Order order = OrderTestSupport.createOrder("1001", "r1", 1, -1);
        assertEquals(1, ApiRequests.selectPay(order, "balance", order.getTotalPrice(), "", "500").getStat());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.launchByOid(host, order.getOrderId(), 1);
        OrderDetailActivity detail = TestHelper.next(host, OrderDetailActivity.class);
        assertEquals("已完成", detail.statusTv.getText().toString());
        assertEquals(android.view.View.VISIBLE, detail.commentView.getVisibility());

        detail.commentView.performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen opens with commentAble set.
        assertTrue(comment.getBooleanExtra("commentAble", false));
    }
}

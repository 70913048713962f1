package com.selvavik.hotel;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.ActionParamParser;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.PayOption;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.protocol.model.PullListResult;
import com.selvavik.hotel.protocol.parser.HotelCardParser;
import com.selvavik.hotel.protocol.parser.OrderDetailParser;
import com.selvavik.hotel.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The wire format: replies of the start-up endpoints and the parsers' rules. */
@RunWith(RobolectricTestRunner.class)
public class ModelsWireTest {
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
    public void startUpRepliesReadIntoModels() {
        UserAuthResult auth = ApiRequests.authDevice();
        assertEquals(1, auth.getStat());
        assertTrue(auth.getToken().startsWith("device"));

        // pictures of the nearest city: a point in Beijing gets Beijing's
        MainNotice notice = ApiRequests.getHomeNotice(39.95, 116.40);
        assertEquals(1, notice.getHpPics().size());
        assertTrue(notice.getHpPics().get(0).url.endsWith("/activity/bj"));
        assertEquals(2, notice.getHpPics().get(0).action);

        PullListResult pulls = ApiRequests.getPullList();
        assertEquals("activity", pulls.getPulls().get(0).getSubject());
        assertEquals(server.data().activities().size(), pulls.getPulls().get(0).getCount());

        CheckVersionBean version = ApiRequests.checkVersion();
        assertEquals(server.data().app().getString("latestVersion"), version.getVersion());
    }

    @Test
    public void parsersKeepTheEnvelopeAndFillDerivedFields() throws Exception {
        Order order = (Order) new OrderDetailParser().parse(
                "{\"stat\":1,\"msg\":\"ok\",\"order\":{\"orderId\":\"o9\",\"status\":2,\"roomNum\":2,"
                        + "\"payInfo\":{\"needPay\":2,\"payStatus\":0}}}");
        assertEquals(1, order.getStat());
        assertEquals("o9", order.getOrderId());
        assertEquals(2, order.getPayInfo().getNeedPay());
        Order failed = (Order) new OrderDetailParser().parse("{\"stat\":0,\"msg\":\"no such order\"}");
        assertEquals("no such order", failed.getMsg());

        ActionParam param = (ActionParam) new ActionParamParser().parse(
                "{\"stat\":1,\"action\":\"verify_order\",\"rule\":\"7days\",\"params\":[{\"key\":\"hotelid\",\"value\":\"h1\"}]}");
        assertEquals("h1", param.getParamMap().get("hotelid"));
        param.put("selectCoupon", "1");
        assertEquals("1", param.getParamMap().get("selectCoupon"));
    }

    @Test
    public void cardRules() throws Exception {
        HotelCard card = (HotelCard) new HotelCardParser().parse("{\"stat\":1,\"card\":{\"brandType\":\"7days\",\"bind\":true,"
                + "\"notify_items\":[{\"subject\":\"coupon\",\"count\":1},{\"subject\":\"userpoint\",\"count\":2}],"
                + "\"corp_list\":{\"brand_type\":\"7days\",\"corp_list\":[{\"name\":\"A\",\"binding\":1},"
                + "{\"name\":\"B\",\"binding\":0},{\"name\":\"C\",\"binding\":1}]}}}");
        assertTrue(card.isBind());
        card.removeNotice("coupon");
        assertEquals(1, card.getNotify_items().size());
        assertEquals("userpoint", card.getNotify_items().get(0).getSubject());
        StarHotelCropList corps = card.getCorp_list();
        assertEquals("A\u3001C", corps.createBindingText());

        PayOption.PayType type = new PayOption.PayType();
        type.type = "unionpay";
        assertFalse(type.isPayTypeSupport());
        type.type = "wxpay";
        assertTrue(type.isPayTypeSupport());
        assertNotNull(card.getBrandType());
    }
}

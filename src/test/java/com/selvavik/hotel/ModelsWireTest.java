/*
 * Parses fixed JSON replies with the app's parsers and checks the rules of the resulting models. A
 * refused order reply keeps its stat and msg, a hotel card drops a notice by subject and joins
 * only the names of bound corporations, and a pay type reports whether the app handles it.
 */
package com.selvavik.hotel;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.PayOption;
import com.selvavik.hotel.protocol.parser.HotelCardParser;
import com.selvavik.hotel.protocol.parser.OrderDetailParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The models' rules: a refused reply keeps its message; card notices, bound corporations, pay types. */
@RunWith(RobolectricTestRunner.class)
public class ModelsWireTest {

    @Test
    public void refusedReplyWithoutPayloadKeepsItsMessage() throws Exception {
        // stat 0 and no order payload, yet the parsed Order still keeps the message.
        Order failed = (Order) new OrderDetailParser().parse("{\"stat\":0,\"msg\":\"no such order\"}");
        assertEquals(0, failed.getStat());
        assertEquals("no such order", failed.getMsg());
    }

    @Test
    public void cardRules() throws Exception {
        HotelCard card = (HotelCard) new HotelCardParser().parse("{\"stat\":1,\"card\":{\"brandType\":\"7days\",\"bind\":true,"
                + "\"notify_items\":[{\"subject\":\"coupon\",\"count\":1},{\"subject\":\"userpoint\",\"count\":2}],"
                + "\"corp_list\":{\"brand_type\":\"7days\",\"corp_list\":[{\"name\":\"A\",\"binding\":1},"
                + "{\"name\":\"B\",\"binding\":0},{\"name\":\"C\",\"binding\":1}]}}}");
        // Removing the coupon notice leaves only the userpoint one.
        card.removeNotice("coupon");
        assertEquals(1, card.getNotify_items().size());
        assertEquals("userpoint", card.getNotify_items().get(0).getSubject());
        // B has binding 0, so only A and C are joined.
        assertEquals("A\u3001C", card.getCorp_list().createBindingText());
    }

    @Test
    public void onlyPayTypesTheAppHandlesAreOffered() {
        PayOption.PayType type = new PayOption.PayType();
        type.type = "unionpay";
        assertFalse(type.isPayTypeSupport());
        type.type = "wxpay";
        assertTrue(type.isPayTypeSupport());
    }
}

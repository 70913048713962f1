/*
 * Unwraps the nested order object into an Order, then copies the envelope's stat and msg onto it,
 * so callers get one object carrying both the data and the server's verdict.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads {stat, msg, order:{...}} into the Order, with the reply's stat and msg.
 */
public class OrderDetailParser implements Parser {

    public Object parse(String body) throws Exception {
        JSONObject json = JSON.parseObject(body);
        JSONObject payload = json.getJSONObject("order");
        // A reply without an order object still yields an empty Order, so a refusal's stat and msg
        // are not lost.
        Order result = payload == null ? new Order() : payload.toJavaObject(Order.class);
        // getIntValue gives 0 when stat is missing, so such a reply reads as not successful.
        result.setStat(json.getIntValue("stat"));
        result.setMsg(json.getString("msg"));
        return result;
    }
}

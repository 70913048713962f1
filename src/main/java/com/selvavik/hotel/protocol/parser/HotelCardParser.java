/*
 * Unwraps the nested card object into a HotelCard, then copies the envelope's stat and msg onto
 * it, so callers get one object carrying both the data and the server's verdict.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads {stat, msg, card:{...}} into the HotelCard, with the reply's stat and msg.
 */
public class HotelCardParser implements Parser {

    public Object parse(String body) throws Exception {
        JSONObject json = JSON.parseObject(body);
        JSONObject payload = json.getJSONObject("card");
        // A reply without a card object still yields an empty HotelCard, so a refusal's stat and
        // msg are not lost.
        HotelCard result = payload == null ? new HotelCard() : payload.toJavaObject(HotelCard.class);
        // getIntValue gives 0 when stat is missing, so such a reply reads as not successful.
        result.setStat(json.getIntValue("stat"));
        result.setMsg(json.getString("msg"));
        return result;
    }
}

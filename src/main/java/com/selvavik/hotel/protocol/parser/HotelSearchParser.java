package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads a nearby search reply into Hotels.
 */
public class HotelSearchParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, Hotels.class);
    }
}

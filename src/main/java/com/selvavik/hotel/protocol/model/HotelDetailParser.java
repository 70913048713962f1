package com.selvavik.hotel.protocol.model;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads a hotel detail reply (detail, roomGroup, grab).
 */
public class HotelDetailParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, HotelDetailResult.class);
    }
}

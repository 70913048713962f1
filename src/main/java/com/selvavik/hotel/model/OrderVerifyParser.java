package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads the answer to an order check.
 */
public class OrderVerifyParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, OrderVerifyInfo.class);
    }
}

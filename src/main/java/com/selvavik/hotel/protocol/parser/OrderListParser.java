/*
 * Turns a response body into an OrderListResult in one fastjson call; malformed JSON surfaces as
 * the exception from parse.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.Parser;
import com.selvavik.hotel.protocol.model.OrderListResult;

/**
 * Reads a page of orders.
 */
public class OrderListParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, OrderListResult.class);
    }
}

/*
 * Turns a response body into a BillingListModel in one fastjson call; malformed JSON surfaces as
 * the exception thrown by parse.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.BillingListModel;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads a page of balance movements.
 */
public class BillingListParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, BillingListModel.class);
    }
}

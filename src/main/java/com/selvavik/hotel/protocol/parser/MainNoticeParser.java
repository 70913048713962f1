/*
 * Turns the home page reply body into a MainNotice in one fastjson call; malformed JSON surfaces
 * as parse's exception.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads the home page reply into MainNotice.
 */
public class MainNoticeParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, MainNotice.class);
    }
}

/*
 * Turns a response body into a ThemeResult in one fastjson call; malformed JSON surfaces as the
 * exception from parse.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.Parser;
import com.selvavik.hotel.theme.ThemeResult;

/**
 * Reads the list of theme packages.
 */
public class ThemeParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, ThemeResult.class);
    }
}

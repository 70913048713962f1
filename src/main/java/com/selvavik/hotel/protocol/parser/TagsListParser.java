/*
 * Turns a response body into a TagsListModel in one fastjson call; malformed JSON surfaces as the
 * exception from parse.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads the comment picture tag choices.
 */
public class TagsListParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, TagsListModel.class);
    }
}

/*
 * Turns a response body into a CommentInfo in one fastjson call; malformed JSON surfaces as the
 * exception from parse.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads a hotel's comments.
 */
public class CommentInfoParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, CommentInfo.class);
    }
}

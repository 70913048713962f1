package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.Parser;

/**
 * Reads the search filters offered for a place.
 */
public class FunnelFormParser implements Parser {

    public Object parse(String body) throws Exception {
        return JSON.parseObject(body, FunnelForm.class);
    }
}

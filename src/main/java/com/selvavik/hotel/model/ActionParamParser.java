package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.Parser;

import java.util.HashMap;

/**
 * Reads a web action; the params list is also made available as paramMap when the reply sends
 * only the list.
 */
public class ActionParamParser implements Parser {

    public Object parse(String body) throws Exception {
        ActionParam param = JSON.parseObject(body, ActionParam.class);
        if (param.getParamMap() == null && param.getParams() != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (KeyValueModel kv : param.getParams()) {
                if (kv != null && kv.getKey() != null) {
                    map.put(kv.getKey(), kv.getValue());
                }
            }
            param.setParamMap(map);
        }
        return param;
    }
}

/*
 * A serializable model of one web action, filled by fastjson through its getters and setters. The
 * parameters may arrive as the params list, as paramMap, or both. When only the list comes,
 * ActionParamParser builds paramMap from it, so parameter lookups can go through paramMap. put
 * creates the map on first use.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A web action for the brand site: action (e.g. verify_order), rule (brand rule id), params as a list
 * and as paramMap, and the order forms the site needs.
 */
public class ActionParam extends BaseModel implements Serializable {

    private String action;
    private String rule;
    private ArrayList<KeyValueModel> params;
    /**
     * Values are typed Object because they come from JSON; put only ever stores strings.
     */
    private HashMap<String, Object> paramMap;
    private HashMap<String, Object> weborderForms;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public ArrayList<KeyValueModel> getParams() {
        return params;
    }

    public void setParams(ArrayList<KeyValueModel> params) {
        this.params = params;
    }

    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(HashMap<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public HashMap<String, Object> getWeborderForms() {
        return weborderForms;
    }

    public void setWeborderForms(HashMap<String, Object> weborderForms) {
        this.weborderForms = weborderForms;
    }

    /**
     * Only paramMap changes here. The params list is not updated, so after a put the two can
     * differ.
     */
    public void put(String key, String value) {
        if (paramMap == null) {
            paramMap = new HashMap<String, Object>();
        }
        paramMap.put(key, value);
    }
}

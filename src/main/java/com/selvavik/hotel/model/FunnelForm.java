/*
 * Holds the list of filters from a reply. FunnelFormParser fills it through fastjson, which
 * matches JSON keys to the setter names here and in Funnel and KeyValueModel, so renaming a setter
 * stops that key from being filled.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search filters offered for a place: each funnel has a key and its options.
 */
public class FunnelForm extends BaseModel {

    private ArrayList<Funnel> funnels;

    public ArrayList<Funnel> getFunnels() {
        return funnels;
    }

    public void setFunnels(ArrayList<Funnel> funnels) {
        this.funnels = funnels;
    }

    /**
     * Static, so it can be created on its own without an enclosing FunnelForm.
     */
    public static class Funnel implements Serializable {

        private String key;
        private String name;
        /**
         * Null when a funnel arrives without options, so check it before iterating.
         */
        private ArrayList<KeyValueModel> options;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<KeyValueModel> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<KeyValueModel> options) {
            this.options = options;
        }

    }

}

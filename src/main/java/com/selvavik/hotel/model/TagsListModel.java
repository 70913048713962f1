/*
 * Answer listing picture tag choices, with the preset list and the user's own list kept apart.
 * Either list is null when not set.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Picture tag choices for comments: tags (preset) and tagu (the user's own).
 */
public class TagsListModel extends BaseModel {

    private ArrayList<Tags> tags;
    private ArrayList<TagU> tagu;

    public ArrayList<Tags> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tags> tags) {
        this.tags = tags;
    }

    public ArrayList<TagU> getTagu() {
        return tagu;
    }

    public void setTagu(ArrayList<TagU> tagu) {
        this.tagu = tagu;
    }

    /**
     * Tags and TagU have the same two fields but are separate types, so a list of one cannot be
     * passed where the other is expected.
     */
    public static class Tags implements Serializable {

        public String name;
        public String kind;
    }

    public static class TagU implements Serializable {

        public String name;
        public String kind;
    }

}

/*
 * Serializable row model for an order form, with key shown as the row label and value as its text.
 * OrderConfirmActivity builds one itself for the room count and ties it to its input view by tag.
 * Rows are grouped by OrderFormItemGroup, which keeps one extra line of text beside a list of
 * rows.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the order detail form: type "url" opens url, "tel" dials tel, "window" shows window_title/window_detail.
 */
public class OrderFormItem implements Serializable {

    /**
     * Besides the types named above, OrderConfirmActivity sets "roomNum" on its own room-count
     * row, so code that switches on type must allow other values.
     */
    private String type;
    /**
     * The row label; for the room row it is "房间数".
     */
    private String key;
    /**
     * The shown text. For the room row it is the count followed by 间, e.g. 2 rooms gives "2间".
     */
    private String value;
    private String url;
    private String tel;
    private String window_title;
    private String window_detail;
    private String rightcolor;
    private String righttext;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWindow_title() {
        return window_title;
    }

    public void setWindow_title(String window_title) {
        this.window_title = window_title;
    }

    public String getWindow_detail() {
        return window_detail;
    }

    public void setWindow_detail(String window_detail) {
        this.window_detail = window_detail;
    }

    public String getRightcolor() {
        return rightcolor;
    }

    public void setRightcolor(String rightcolor) {
        this.rightcolor = rightcolor;
    }

    public String getRighttext() {
        return righttext;
    }

    public void setRighttext(String righttext) {
        this.righttext = righttext;
    }

    /**
     * Groups rows under one extra text. items stays null until set, so readers must check it
     * before iterating.
     */
    public static class OrderFormItemGroup implements Serializable {

        private String extraText;
        private ArrayList<OrderFormItem> items;

        public String getExtraText() {
            return extraText;
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        public ArrayList<OrderFormItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<OrderFormItem> items) {
            this.items = items;
        }

    }

}

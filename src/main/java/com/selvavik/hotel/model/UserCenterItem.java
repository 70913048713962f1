/*
 * Serializable entry of the user center list. It holds a name and logo to show, two kind fields
 * (type and itemtype), and a url and phone an entry may act on, all plain strings behind getters
 * and setters.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class UserCenterItem implements Serializable {

    private String name;
    private String logo;
    /**
     * type and itemtype are stored independently, and nothing here keeps them consistent with each
     * other.
     */
    private String type;
    private String itemtype;
    private String url;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}

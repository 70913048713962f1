package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

/**
 * Newest app version; upgrade 0 = none, 1 = optional, 2 = forced.
 */
public class CheckVersionBean extends BaseModel {

    private String version;
    private int upgrade;
    private String url;
    private String desc;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}

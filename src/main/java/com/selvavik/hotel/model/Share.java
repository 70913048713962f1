/*
 * Serializable share data: a message, plus a text, title and link for each of two share targets,
 * as public strings.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;

public class Share implements Serializable {

    public String sharemsg;
    public String weixin;
    public String weixin_title;
    public String weixin_url;
    public String pengyouquan;
    public String pengyouquan_title;
    public String pengyouquan_url;
}

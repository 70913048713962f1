package com.selvavik.hotel.model;

import java.util.ArrayList;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class Comment {

    public String hid;
    public String order_id;
    public String chamber;
    public String content;
    public String created_time;
    public ArrayList<CommentTag> tags;
    public String share_id;
    public String vated;
    @JSONField(serialize = false)
    public String localImgFile;

    /** The comment as the JSON text the server takes in its "comment" field. */
    public String createCommitText() {
        return JSON.toJSONString(this);
    }
}

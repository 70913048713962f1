/*
 * A batch of customer-service messages in the reply envelope, plus a timeline string stored as
 * given. messages stays null until set, so check it before iterating.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class ConsumerServiceMsgList extends BaseModel {

    private ArrayList<ConsumerServiceMsgModel> messages;
    private String timeline;

    public ArrayList<ConsumerServiceMsgModel> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ConsumerServiceMsgModel> messages) {
        this.messages = messages;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

}

/*
 * Groups the two comment lists under the reply envelope so that one reply holds both. Either list
 * stays null if it is never set, so check before iterating.
 */
package com.selvavik.hotel.model;

import java.util.List;

/**
 * A hotel's comments: usedtags, score (sorce, out of 5), the app users' comments and comments from other sites.
 */
public class CommentInfo extends BaseModel {

    private String usedtags;
    /**
     * The score is text and is not range-checked here, so parse it before comparing or averaging.
     */
    private String sorce;
    private List<CommentSummar> summars;
    private List<CommentCrawler> crawlers;

    public String getUsedtags() {
        return usedtags;
    }

    public void setUsedtags(String usedtags) {
        this.usedtags = usedtags;
    }

    public String getSorce() {
        return sorce;
    }

    public void setSorce(String sorce) {
        this.sorce = sorce;
    }

    public List<CommentSummar> getSummars() {
        return summars;
    }

    public void setSummars(List<CommentSummar> summars) {
        this.summars = summars;
    }

    public List<CommentCrawler> getCrawlers() {
        return crawlers;
    }

    public void setCrawlers(List<CommentCrawler> crawlers) {
        this.crawlers = crawlers;
    }

}

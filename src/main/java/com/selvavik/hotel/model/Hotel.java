/*
 * Carries one hotel's data as a plain bean whose getters and setters neither check nor convert
 * anything, so each value reads back exactly as it was set. Besides its own simple properties, it
 * holds four objects of HotelDetailResult's nested types and a nested HotelTag type for tags.
 * Because the class is Serializable, every object stored in its fields must also be Serializable,
 * or Java serialization of a Hotel throws NotSerializableException. getGroupId is the only member
 * that is not a plain accessor, and it only re-reads brand.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import com.alibaba.fastjson.annotation.JSONField;
import com.selvavik.hotel.protocol.model.HotelDetailResult;

/**
 * A hotel as listed by the search (distance in metres) and filled in from its detail.
 */
public class Hotel implements Serializable {

    /**
     * Uses the same property name hid as Order and Comment, but this class does not link to
     * either.
     */
    private String hid;
    private String name;
    private String brand;
    /**
     * The coordinates are doubles that default to 0.0 when never set. 0.0 is itself a real point,
     * so 0 cannot mark a missing location.
     */
    private double lat;
    private double lnt;
    /**
     * An int that reads 0 when unset, so a missing status cannot be told apart from a status of 0
     * that was sent.
     */
    private int status;
    /**
     * Prices are text and must be parsed before arithmetic; comparing them as strings would rank
     * "99" above "100".
     */
    private String minPrice;
    private String minPriceDesc;
    /**
     * Either tag list may be null when never set; tags holds content-and-colour pairs, and
     * tagsRight holds bare strings.
     */
    private ArrayList<HotelTag> tags;
    private ArrayList<String> tagsRight;
    private String logo;
    /**
     * The score stays text, with no range check here.
     */
    private String score;
    private String sv;
    private String act;
    private String pt;
    private String rt;
    private String miniLogoUrl;
    private String hotelTypeName;
    private String rackPrice;
    /**
     * A double, so fractions of a metre survive; dividing by 1000 gives kilometres, e.g. 1250.0
     * becomes 1.25.
     */
    private double distance;
    private String pc;
    private String address;
    private String region;
    private String shortName;
    private String phone;
    private String hotelGroupName;
    /**
     * An int rather than a boolean. Nothing restricts it to 0 and 1, so test it against 0 rather
     * than for equality with 1.
     */
    private int isFavorite;
    /**
     * Kept as an unparsed string; nothing here compares it with another time.
     */
    private String detailChangeTime;
    /**
     * These four stay null until set, so read them with a null check. Each is stored by reference,
     * not copied.
     */
    private HotelDetailResult.HotelShare hotelShare;
    private HotelDetailResult.HotelImg hotelImg;
    private HotelDetailResult.CommentDetail commentDetail;
    private HotelDetailResult.RoomGroup roomGroup;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinPriceDesc() {
        return minPriceDesc;
    }

    public void setMinPriceDesc(String minPriceDesc) {
        this.minPriceDesc = minPriceDesc;
    }

    public ArrayList<HotelTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<HotelTag> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getTagsRight() {
        return tagsRight;
    }

    public void setTagsRight(ArrayList<String> tagsRight) {
        this.tagsRight = tagsRight;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getMiniLogoUrl() {
        return miniLogoUrl;
    }

    public void setMiniLogoUrl(String miniLogoUrl) {
        this.miniLogoUrl = miniLogoUrl;
    }

    public String getHotelTypeName() {
        return hotelTypeName;
    }

    public void setHotelTypeName(String hotelTypeName) {
        this.hotelTypeName = hotelTypeName;
    }

    public String getRackPrice() {
        return rackPrice;
    }

    public void setRackPrice(String rackPrice) {
        this.rackPrice = rackPrice;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHotelGroupName() {
        return hotelGroupName;
    }

    public void setHotelGroupName(String hotelGroupName) {
        this.hotelGroupName = hotelGroupName;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getDetailChangeTime() {
        return detailChangeTime;
    }

    public void setDetailChangeTime(String detailChangeTime) {
        this.detailChangeTime = detailChangeTime;
    }

    public HotelDetailResult.HotelShare getHotelShare() {
        return hotelShare;
    }

    public void setHotelShare(HotelDetailResult.HotelShare hotelShare) {
        this.hotelShare = hotelShare;
    }

    public HotelDetailResult.HotelImg getHotelImg() {
        return hotelImg;
    }

    public void setHotelImg(HotelDetailResult.HotelImg hotelImg) {
        this.hotelImg = hotelImg;
    }

    public HotelDetailResult.CommentDetail getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(HotelDetailResult.CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
    }

    public HotelDetailResult.RoomGroup getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(HotelDetailResult.RoomGroup roomGroup) {
        this.roomGroup = roomGroup;
    }

    /** The hotel group (brand) id that brand rules and corporate lists are keyed by. */
    @JSONField(serialize = false)
    public String getGroupId() {
        // Returns the same string as getBrand, so the two never differ. serialize=false keeps
        // fastjson output from repeating the value under a groupId key, and since there is no
        // setter, a groupId key in input fills nothing.
        return brand;
    }

    /**
     * Static nested, so it can be created without a Hotel; colour is text whose format is not
     * checked here.
     */
    public static class HotelTag implements Serializable {

        private String content;
        private String colour;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

    }

}

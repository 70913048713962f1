package com.selvavik.hotel.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.KeyValueModel;

/**
 * Hotel detail reply: detail (hotel info), roomGroup (rooms for the dates; dataStatus 2 means the
 * prices must be fetched from the brand site by the grab actions) and grab.
 */
public class HotelDetailResult extends BaseModel {

    private HotelInfo detail;
    private RoomGroup roomGroup;
    private ArrayList<ActionParam> grab;

    public HotelInfo getDetail() {
        return detail;
    }

    public void setDetail(HotelInfo detail) {
        this.detail = detail;
    }

    public RoomGroup getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(RoomGroup roomGroup) {
        this.roomGroup = roomGroup;
    }

    public ArrayList<ActionParam> getGrab() {
        return grab;
    }

    public void setGrab(ArrayList<ActionParam> grab) {
        this.grab = grab;
    }

    public static class HotelInfo implements Serializable {

        private String hid;
        private String fullName;
        private String shortName;
        private double lat;
        private double lnt;
        private String address;
        private String region;
        private String group;
        private String hotelGroupName;
        private String phone;
        private String service;
        private HotelShare share;
        private HotelImg hotelImg;
        private CommentDetail commentDetail;
        private int isFavorite;
        private String detailChangeTime;

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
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

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getHotelGroupName() {
            return hotelGroupName;
        }

        public void setHotelGroupName(String hotelGroupName) {
            this.hotelGroupName = hotelGroupName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public HotelShare getShare() {
            return share;
        }

        public void setShare(HotelShare share) {
            this.share = share;
        }

        public HotelImg getHotelImg() {
            return hotelImg;
        }

        public void setHotelImg(HotelImg hotelImg) {
            this.hotelImg = hotelImg;
        }

        public CommentDetail getCommentDetail() {
            return commentDetail;
        }

        public void setCommentDetail(CommentDetail commentDetail) {
            this.commentDetail = commentDetail;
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

    }

    public static class HotelShare implements Serializable {

        private String weiboMessage;

        public String getWeiboMessage() {
            return weiboMessage;
        }

        public void setWeiboMessage(String weiboMessage) {
            this.weiboMessage = weiboMessage;
        }

    }

    public static class HotelImg implements Serializable {

        private ArrayList<HotelImgItem> hotelImgs;

        public ArrayList<HotelImgItem> getHotelImgs() {
            return hotelImgs;
        }

        public void setHotelImgs(ArrayList<HotelImgItem> hotelImgs) {
            this.hotelImgs = hotelImgs;
        }

    }

    public static class HotelImgItem implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public static class CommentDetail implements Serializable {

        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

    }

    public static class RoomGroup implements Serializable {

        /** The room state for HotelSearchActivity (1 rooms left, 0 none), as a list hotel's status. */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private String checkIn;
        private String checkOut;
        private String roomStatusChangeTime;
        private int dataStatus;
        private ArrayList<Room> hdRooms;
        private ArrayList<Room> starHdRooms;

        public String getCheckIn() {
            return checkIn;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public String getRoomStatusChangeTime() {
            return roomStatusChangeTime;
        }

        public void setRoomStatusChangeTime(String roomStatusChangeTime) {
            this.roomStatusChangeTime = roomStatusChangeTime;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public ArrayList<Room> getHdRooms() {
            return hdRooms;
        }

        public void setHdRooms(ArrayList<Room> hdRooms) {
            this.hdRooms = hdRooms;
        }

        public ArrayList<Room> getStarHdRooms() {
            return starHdRooms;
        }

        public void setStarHdRooms(ArrayList<Room> starHdRooms) {
            this.starHdRooms = starHdRooms;
        }

    }

    public static class Room implements Serializable {

        private String roomName;
        private String favRoomName;
        private String roomImg;
        private RoomBooking booking;
        private RoomDescription description;
        private ArrayList<Room> favorableRooms;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getFavRoomName() {
            return favRoomName;
        }

        public void setFavRoomName(String favRoomName) {
            this.favRoomName = favRoomName;
        }

        public String getRoomImg() {
            return roomImg;
        }

        public void setRoomImg(String roomImg) {
            this.roomImg = roomImg;
        }

        public RoomBooking getBooking() {
            return booking;
        }

        public void setBooking(RoomBooking booking) {
            this.booking = booking;
        }

        public RoomDescription getDescription() {
            return description;
        }

        public void setDescription(RoomDescription description) {
            this.description = description;
        }

        public ArrayList<Room> getFavorableRooms() {
            return favorableRooms;
        }

        public void setFavorableRooms(ArrayList<Room> favorableRooms) {
            this.favorableRooms = favorableRooms;
        }

    }

    public static class RoomBooking implements Serializable {

        private String roomId;
        private String ratePlanId;
        private int status;
        private String button;
        private RoomPrice roomPrice;
        private ArrayList<KeyValueModel> tels;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRatePlanId() {
            return ratePlanId;
        }

        public void setRatePlanId(String ratePlanId) {
            this.ratePlanId = ratePlanId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public RoomPrice getRoomPrice() {
            return roomPrice;
        }

        public void setRoomPrice(RoomPrice roomPrice) {
            this.roomPrice = roomPrice;
        }

        public ArrayList<KeyValueModel> getTels() {
            return tels;
        }

        public void setTels(ArrayList<KeyValueModel> tels) {
            this.tels = tels;
        }

    }

    public static class RoomPrice implements Serializable {

        private String symbol;
        private String price;
        private String priceDesc;
        private String priceSuffix;
        private String priceMarket;
        private String member;
        private ArrayList<MemberPrice> memberPrices;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public String getPriceSuffix() {
            return priceSuffix;
        }

        public void setPriceSuffix(String priceSuffix) {
            this.priceSuffix = priceSuffix;
        }

        public String getPriceMarket() {
            return priceMarket;
        }

        public void setPriceMarket(String priceMarket) {
            this.priceMarket = priceMarket;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public ArrayList<MemberPrice> getMemberPrices() {
            return memberPrices;
        }

        public void setMemberPrices(ArrayList<MemberPrice> memberPrices) {
            this.memberPrices = memberPrices;
        }

    }

    public static class MemberPrice implements Serializable {

        private String member;
        private String price;

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

    public static class RoomDescription implements Serializable {

        private String backCash;
        private String roomNumDesc;
        private String roomTips;
        private ArrayList<KeyValueModel> roomDescriptions;

        public String getBackCash() {
            return backCash;
        }

        public void setBackCash(String backCash) {
            this.backCash = backCash;
        }

        public String getRoomNumDesc() {
            return roomNumDesc;
        }

        public void setRoomNumDesc(String roomNumDesc) {
            this.roomNumDesc = roomNumDesc;
        }

        public String getRoomTips() {
            return roomTips;
        }

        public void setRoomTips(String roomTips) {
            this.roomTips = roomTips;
        }

        public ArrayList<KeyValueModel> getRoomDescriptions() {
            return roomDescriptions;
        }

        public void setRoomDescriptions(ArrayList<KeyValueModel> roomDescriptions) {
            this.roomDescriptions = roomDescriptions;
        }

    }

}

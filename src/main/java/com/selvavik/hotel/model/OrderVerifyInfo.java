package com.selvavik.hotel.model;

/**
 * Answer to an order check: stat 1 = the room can be booked at the price, otherwise msg says why.
 */
public class OrderVerifyInfo extends BaseModel {

    // The verified price, rank and most rooms, which OrderParamBuilder.applyVerifyInfo takes over.
    private String totalPrice;
    private String userRank;
    private int roomMaxNum;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }
}

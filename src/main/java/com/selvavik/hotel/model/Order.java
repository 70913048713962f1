/*
 * Holds one order's data from booking through listing and detail: hotel and room, stay, guests,
 * prices, payment state, comments and sharing. It extends the reply envelope, so an Order also
 * carries stat and msg. Apart from one map created up front, every field is set only through its
 * setter. Nothing checks one field against another, such as roomNum against roomMaxNum or checkOut
 * against checkIn. PayInfo groups the payment state as a static nested type.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An order, as booked in the app (bookingType 1: through the app server; 0: on the brand's own site,
 * kept in webOrderInfo) and as the server lists and details it.
 */
public class Order extends BaseModel implements Serializable {

    /**
     * orderId and outOid are separate ids, and nothing here ties one to the other.
     */
    private String orderId;
    private String outOid;
    /**
     * An unset status reads 0, and statusDesc is not kept in sync with it.
     */
    private int status;
    private String statusDesc;
    private String hid;
    /**
     * The hotel name, phone and address are strings kept on the order; nothing here refreshes them
     * from a Hotel.
     */
    private String hotelName;
    private String hotelTel;
    private String hotelAddress;
    private String hotelBrand;
    private String channelDesc;
    /**
     * The coordinates default to 0.0 when never set. 0.0 is a real point, so 0 cannot mark a
     * missing location.
     */
    private double lat;
    private double lnt;
    /**
     * The three room type strings are independent; setting one leaves the others as they were.
     */
    private String roomType;
    private String internalRoomType;
    private String roomTypeName;
    private String ratePlanId;
    /**
     * An int, so an unset value reads 0, which by the class comment is a brand-site booking.
     * App-server bookings must set 1 explicitly.
     */
    private int bookingType;
    /**
     * The stay dates are unparsed strings, so counting nights needs both parsed first.
     */
    private String checkIn;
    private String checkOut;
    /**
     * Stored as given, e.g. 3 rooms with roomMaxNum 2 is kept. A caller raising the count must
     * compare it against roomMaxNum itself.
     */
    private int roomNum;
    private int roomMaxNum;
    /**
     * person is a plain int with no lower bound; an unset value reads 0.
     */
    private int person;
    /**
     * payment and userRank are plain strings whose values are not checked here.
     */
    private String payment;
    private String userRank;
    /**
     * The booking guest and the real check-in person are separate pairs; nothing copies one into
     * the other.
     */
    private String guestName;
    private String guestPhone;
    private String realCheckName;
    private String realCheckPhone;
    /**
     * Prices are text, and nothing derives one price from another. A difference such as
     * oriTotalPrice minus totalPrice must be computed after parsing, e.g. "300" and "260" give 40.
     */
    private String fnPrice;
    private String totalPrice;
    private String oriTotalPrice;
    /**
     * coupons is a string and couponEngine is a Coupon object. Each is set on its own, so they can
     * disagree.
     */
    private String coupons;
    private Coupon couponEngine;
    /**
     * An int flag that reads 0 when unset.
     */
    private int ifCustomer;
    private String webHotelId;
    private String tips;
    /**
     * False until set; nothing here sets it from other fields.
     */
    private boolean localOrder;
    /**
     * choiceData and weborderForms start null, unlike webOrderInfo.
     */
    private ArrayList<KeyValueModel> choiceData;
    /**
     * Values are typed Object, so each read needs a cast and a type check.
     */
    private HashMap<String, Object> weborderForms;
    /**
     * The only field built at construction, so a new Order can take put calls at once.
     */
    private HashMap<String, Object> webOrderInfo = new HashMap<String, Object>();
    /**
     * payInfo, comments, share and orderFormItemGroups stay null until set; check them before
     * reading their members.
     */
    private PayInfo payInfo;
    private OrderComment comments;
    private Share share;
    private ArrayList<OrderFormItem.OrderFormItemGroup> orderFormItemGroups;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutOid() {
        return outOid;
    }

    public void setOutOid(String outOid) {
        this.outOid = outOid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelTel() {
        return hotelTel;
    }

    public void setHotelTel(String hotelTel) {
        this.hotelTel = hotelTel;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelBrand() {
        return hotelBrand;
    }

    public void setHotelBrand(String hotelBrand) {
        this.hotelBrand = hotelBrand;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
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

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getInternalRoomType() {
        return internalRoomType;
    }

    public void setInternalRoomType(String internalRoomType) {
        this.internalRoomType = internalRoomType;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public int getBookingType() {
        return bookingType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
    }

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

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public void setGuestPhone(String guestPhone) {
        this.guestPhone = guestPhone;
    }

    public String getRealCheckName() {
        return realCheckName;
    }

    public void setRealCheckName(String realCheckName) {
        this.realCheckName = realCheckName;
    }

    public String getRealCheckPhone() {
        return realCheckPhone;
    }

    public void setRealCheckPhone(String realCheckPhone) {
        this.realCheckPhone = realCheckPhone;
    }

    public String getFnPrice() {
        return fnPrice;
    }

    public void setFnPrice(String fnPrice) {
        this.fnPrice = fnPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOriTotalPrice() {
        return oriTotalPrice;
    }

    public void setOriTotalPrice(String oriTotalPrice) {
        this.oriTotalPrice = oriTotalPrice;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public Coupon getCouponEngine() {
        return couponEngine;
    }

    public void setCouponEngine(Coupon couponEngine) {
        this.couponEngine = couponEngine;
    }

    public int getIfCustomer() {
        return ifCustomer;
    }

    public void setIfCustomer(int ifCustomer) {
        this.ifCustomer = ifCustomer;
    }

    public String getWebHotelId() {
        return webHotelId;
    }

    public void setWebHotelId(String webHotelId) {
        this.webHotelId = webHotelId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isLocalOrder() {
        return localOrder;
    }

    public void setLocalOrder(boolean localOrder) {
        this.localOrder = localOrder;
    }

    public ArrayList<KeyValueModel> getChoiceData() {
        return choiceData;
    }

    public void setChoiceData(ArrayList<KeyValueModel> choiceData) {
        this.choiceData = choiceData;
    }

    public HashMap<String, Object> getWeborderForms() {
        return weborderForms;
    }

    public void setWeborderForms(HashMap<String, Object> weborderForms) {
        this.weborderForms = weborderForms;
    }

    public HashMap<String, Object> getWebOrderInfo() {
        return webOrderInfo;
    }

    /**
     * Replaces the map rather than merging, so entries put into the old map are gone from this
     * order. Passing null makes later puts throw NullPointerException.
     */
    public void setWebOrderInfo(HashMap<String, Object> webOrderInfo) {
        this.webOrderInfo = webOrderInfo;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public OrderComment getComments() {
        return comments;
    }

    public void setComments(OrderComment comments) {
        this.comments = comments;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public ArrayList<OrderFormItem.OrderFormItemGroup> getOrderFormItemGroups() {
        return orderFormItemGroups;
    }

    public void setOrderFormItemGroups(ArrayList<OrderFormItem.OrderFormItemGroup> orderFormItemGroups) {
        this.orderFormItemGroups = orderFormItemGroups;
    }

    /**
     * Payment state of one order; its ints read 0 when unset, and its strings stay null.
     */
    public static class PayInfo implements Serializable {

        /**
         * needPay is an int code; nothing here derives it from the prices.
         */
        private int needPay;
        /**
         * payStatus and payStatusDesc are set separately, so the text may not match the code.
         */
        private int payStatus;
        private String payStatusDesc;
        /**
         * Kept as an unparsed string, with no link to payCountDown.
         */
        private String payBeforeTime;
        /**
         * A plain int that nothing here decrements; any running countdown must be driven by the
         * caller.
         */
        private int payCountDown;

        public int getNeedPay() {
            return needPay;
        }

        public void setNeedPay(int needPay) {
            this.needPay = needPay;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayStatusDesc() {
            return payStatusDesc;
        }

        public void setPayStatusDesc(String payStatusDesc) {
            this.payStatusDesc = payStatusDesc;
        }

        public String getPayBeforeTime() {
            return payBeforeTime;
        }

        public void setPayBeforeTime(String payBeforeTime) {
            this.payBeforeTime = payBeforeTime;
        }

        public int getPayCountDown() {
            return payCountDown;
        }

        public void setPayCountDown(int payCountDown) {
            this.payCountDown = payCountDown;
        }

    }

}

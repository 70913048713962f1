/*
 * Two helpers for the order flow. applyVerifyInfo copies the fields a verify answer actually sets
 * into the order. build turns an order into an ordered list of name/value pairs for the upload,
 * sending the web order info map as a JSON string.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.protocol.NameValue;

import java.util.ArrayList;
import java.util.List;

/** Moves a verify answer into the order, and lists an order's fields for the upload. */
public final class OrderParamBuilder {
    private OrderParamBuilder() {
    }

    static void applyVerifyInfo(Order order, OrderVerifyInfo info) {
        if (order == null || info == null) {
            return;
        }
        // An empty price or rank, or a room maximum of zero or less, counts as not given, so the
        // order keeps its own value rather than having it cleared.
        if (!TextUtils.isEmpty(info.getTotalPrice())) {
            order.setTotalPrice(info.getTotalPrice());
        }
        if (!TextUtils.isEmpty(info.getUserRank())) {
            order.setUserRank(info.getUserRank());
        }
        if (info.getRoomMaxNum() > 0) {
            order.setRoomMaxNum(info.getRoomMaxNum());
        }
    }

    /** The fields of a web order the app server keeps (/order/v1/upload). */
    public static List<NameValue> build(Order order) {
        List<NameValue> values = new ArrayList<NameValue>();
        // A missing order id is sent as an empty innerId, not null.
        values.add(new NameValue("innerId", order.getOrderId() == null ? "" : order.getOrderId()));
        values.add(new NameValue("hid", order.getHid()));
        values.add(new NameValue("hotelName", order.getHotelName()));
        values.add(new NameValue("hotelAddress", order.getHotelAddress()));
        values.add(new NameValue("hotelTel", order.getHotelTel()));
        values.add(new NameValue("roomId", order.getRoomType()));
        values.add(new NameValue("roomTypeName", order.getRoomTypeName()));
        values.add(new NameValue("checkin", order.getCheckIn()));
        values.add(new NameValue("checkout", order.getCheckOut()));
        values.add(new NameValue("roomNum", String.valueOf(order.getRoomNum())));
        values.add(new NameValue("totalPrice", order.getTotalPrice()));
        // The guest name and phone sent are those of the actual check-in person, not the booking
        // guest.
        values.add(new NameValue("guestname", order.getRealCheckName()));
        values.add(new NameValue("contactphone", order.getRealCheckPhone()));
        values.add(new NameValue("userRank", order.getUserRank()));
        values.add(new NameValue("bookingType", String.valueOf(order.getBookingType())));
        values.add(new NameValue("status", String.valueOf(order.getStatus())));
        values.add(new NameValue("statusDesc", order.getStatusDesc()));
        // Without web order info the field is "{}", an empty JSON object, so the parameter always
        // carries JSON.
        values.add(new NameValue("webOrderInfo", order.getWebOrderInfo() == null ? "{}" : JSON.toJSONString(order.getWebOrderInfo())));
        return values;
    }
}

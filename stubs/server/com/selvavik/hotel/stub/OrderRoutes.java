// Stands in for the app's own server (Constants.unionBaseUrl): orders, paying them, brand web rules.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import static com.selvavik.hotel.stub.StubData.*;
import static com.selvavik.hotel.stub.StubServer.fail;

/**
 * Orders of the signed-in user (kept in the user record, field "orders"): verify and create with
 * the price from the hotel's rooms and dates, brand (web) orders translated and uploaded, list by
 * sinceId, detail, cancel and delete by order state, and paying: the pay options, balance payment
 * (the balance really pays), the Alipay and WeChat orders, plus the brand website rules (the
 * web action reports go to MiscRoutes' /webcfg/v1/webreport).
 *
 * Order states: 0 unpaid (cancel or pay), 5 paid (cancel refunds the balance part), 1 cancelled,
 * 4 finished; only 1 and 4 can be deleted.
 */
final class OrderRoutes implements StubServer.Module {
    static final int MAX_ROOMS = 5;
    static final int PAY_MINUTES = 30;

    /** Handles a request about one of the signed-in user's orders. */
    private interface OrderRoute {
        Object handle(Req req, JSONObject user, JSONObject order) throws Exception;
    }

    /** The order named by the idParam of the caller's orders, else "订单不存在". */
    private static Route order(final StubData data, final String idParam, final OrderRoute r) {
        return req -> {
            JSONObject user = data.user(req.token());
            String id = req.param(idParam);
            for (JSONObject o : user == null || id == null ? new ArrayList<JSONObject>() : list(user, "orders")) {
                if (id.equals(o.getString("orderId"))) {
                    return r.handle(req, user, o);
                }
            }
            return fail("订单不存在");
        };
    }

    @Override
    public void install(final StubServer s) {
        final StubData data = s.data();

        s.route("/order/v1/verify", req -> {
            JSONObject price = price(data, req.param("hid"), req.param("roomId"), req.param("checkin"),
                    req.param("checkout"), req.param("roomNum"));
            if (price.getIntValue("stat") != 1) {
                return price;
            }
            JSONObject user = data.user(req.token());
            return json("totalPrice", price.getString("total"), "userRank", user == null ? "" : user.getString("vipName"),
                    "roomMaxNum", MAX_ROOMS);
        });

        s.route("/order/v1/create", (req, user) -> {
            JSONObject price = price(data, req.param("hid"), req.param("roomId"), req.param("checkin"),
                    req.param("checkout"), req.param("roomcount"));
            if (price.getIntValue("stat") != 1) {
                return price;
            }
            if (empty(req.param("guestname")) || empty(req.param("contactphone"))) {
                return fail("请填写入住人和手机号");
            }
            JSONObject order = newOrder(data, req, user, req.param("roomcount"), 1);
            order.put("totalPrice", price.getString("total"));
            order.put("userRank", req.param("userRank"));
            order.put("ratePlanId", req.param("ratePlanId"));
            order.put("guestName", req.param("guestname"));
            order.put("guestPhone", req.param("contactphone"));
            guest(order, req);
            setState(order, 0);
            order.put("payInfo", json("needPay", 2, "payStatus", 0, "payStatusDesc", "待支付",
                    "payBeforeTime", time(TIME, System.currentTimeMillis() + PAY_MINUTES * 60000L),
                    "payCountDown", PAY_MINUTES));
            order.put("tips", "请在${time}内完成支付，逾期订单将自动取消###入住当天18点前可免费取消");
            return json("innerId", order.getString("orderId"), "status", 0);
        });

        // A brand website order: the rule and the params the brand site needs for this room.
        s.route("/order/v1/translate", req -> {
            JSONObject hotel = data.hotel(req.param("hid"));
            if (hotel == null || BrandSiteRoutes.brandId(data, hotel.getString("brand")) < 0) {
                return fail("该酒店不支持官网预订");
            }
            JSONObject price = price(data, req.param("hid"), req.param("roomId"), req.param("checkIn"),
                    req.param("checkOut"), "1");
            if (price.getIntValue("stat") != 1) {
                return price;
            }
            JSONArray params = new JSONArray();
            String[] kv = {"logintype", "member", "hotelid", BrandSiteRoutes.brandHotelId(hotel),
                    "roomtype", req.param("roomId"), "price_total", price.getString("total"),
                    "roomNum", String.valueOf(MAX_ROOMS), "ifCustomer", "0",
                    "session.hotelkey", hotel.getString("brand") + "_" + hotel.getString("hid")};
            for (int i = 0; i < kv.length; i += 2) {
                params.add(json("key", kv[i], "value", kv[i + 1]));
            }
            return json("rule", hotel.getString("brand"), "params", params,
                    "weborderForms", json("guestname", "入住人", "mobile", "手机号"));
        });

        // A brand website order the app created there: kept (or updated) as the user's order.
        s.route("/order/v1/upload", (req, user) -> {
            JSONObject info = JSON.parseObject(empty(req.param("webOrderInfo")) ? "{}" : req.param("webOrderInfo"));
            String outOid = info.getString("order_id");
            if (empty(outOid)) {
                return fail("缺少官网订单号");
            }
            JSONObject order = null;
            for (JSONObject o : list(user, "orders")) {
                if (outOid.equals(o.getString("outOid")) || (!empty(req.param("innerId")) && req.param("innerId").equals(o.getString("orderId")))) {
                    order = o;
                }
            }
            if (order == null) {
                if (data.hotel(req.param("hid")) == null) {
                    return fail("酒店不存在");
                }
                order = newOrder(data, req, user, req.param("roomNum"), 0);
                order.put("outOid", outOid);
                guest(order, req);
                order.put("userRank", req.param("userRank"));
            }
            order.put("totalPrice", first(info.getString("price_total"), req.param("totalPrice")));
            order.put("webOrderInfo", info);
            int state = info.containsKey("order_status") ? info.getIntValue("order_status") : 0;
            order.put("status", state);
            order.put("statusDesc", first(info.getString("order_status_desc"), stateDesc(state)));
            return json("innerId", order.getString("orderId"));
        });

        s.route("/order/v1/list", (req, user) -> {
            List<JSONObject> all = list(user, "orders");
            for (JSONObject o : all) {
                refresh(o);
            }
            int size = Math.max(1, parseInt(req.param("pageSize"), 10));
            int from = 0;
            String sinceId = req.param("sinceId");
            if (!empty(sinceId) && !"0".equals(sinceId)) {
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    if (sinceId.equals(all.get(i).getString("orderId"))) {
                        from = i + 1;
                    }
                }
            }
            int to = Math.min(all.size(), from + size);
            return json("orders", slice(all, from, to),
                    "sinceId", to < all.size() ? all.get(to - 1).getString("orderId") : "0");
        });

        s.route("/order/v1/detail", order(data, "innerId", (req, user, order) -> {
            refresh(order);
            return json("order", order);
        }));

        s.route("/order/v1/cancel", order(data, "innerId", (req, user, order) -> {
            int state = order.getIntValue("status");
            if (state != 0 && state != 5) {
                return fail("订单当前状态不能取消");
            }
            refund(user, order);
            setState(order, 1);
            return new JSONObject();
        }));

        s.route("/order/v1/delete", order(data, "innerId", (req, user, order) -> {
            int state = order.getIntValue("status");
            if (state == 0 || state == 5) {
                return fail("请先取消订单");
            }
            array(user, "orders").remove(order);
            return new JSONObject();
        }));

        s.route("/order/v1/payVerify", order(data, "innerId", (req, user, order) -> {
            expire(order);
            if (!payable(order)) {
                return fail("订单当前状态不能支付");
            }
            String price = order.getString("totalPrice");
            JSONArray types = new JSONArray();
            types.add(json("type", "alipay", "name", "支付宝支付", "value", ""));
            types.add(json("type", "wxpay", "name", "微信支付", "value", ""));
            types.add(json("type", "balance", "name", "余额支付", "value", String.valueOf(user.getIntValue("balance"))));
            return json("innmallPay", json("paynum", price, "pay_amount", "\uffe5" + price,
                    "cancel_notice", "入住当天18点前可免费取消###取消后已付款项原路退回", "payTypes", types));
        }));

        // payMethod balance: the balance pays finalPrice (the whole price) at once. alipay:
        // finalPrice by Alipay plus cashPrice from the balance, which is held until Alipay pays.
        s.route("/innmallpay/pay/impay/select", order(data, "id", (req, user, order) -> {
            expire(order);
            if (!payable(order)) {
                return fail("订单当前状态不能支付");
            }
            int price = parseInt(order.getString("totalPrice"), -1);
            int paid = parseInt(req.param("finalPrice"), -1);
            int fromBalance = parseInt(req.param("cashPrice"), 0);
            int balance = user.getIntValue("balance");
            String method = req.param("payMethod");
            if ("balance".equals(method)) {
                if (paid != price) {
                    return fail("支付金额不正确");
                }
                if (balance < price) {
                    return fail("余额不足");
                }
                user.put("balance", balance - price);
                order.put("paidByBalance", price);
                markPaid(order);
                return json("msg", "success");
            }
            if (!"alipay".equals(method)) {
                return fail("不支持的支付方式");
            }
            if (fromBalance < 0 || fromBalance > balance || paid <= 0 || paid + fromBalance != price) {
                return fail("支付金额不正确");
            }
            order.put("pendingBalance", fromBalance);
            return alipayOrder(order.getString("orderId"), order.getString("hotelName"), paid);
        }));

        // A signed Alipay order for a recharge of the balance by total_fee yuan.
        s.route("/innmallpay/alipay/trade/sign", (req, user) -> {
            int fee = parseInt(req.param("total_fee"), 0);
            return fee <= 0 ? fail("金额不正确") : alipayOrder(data.nextId("R"), "余额充值", fee);
        });

        s.route("/wxpay/pay/v1/unifiedOrder", order(data, "order_id", (req, user, order) ->
                payable(order) ? json("prepayId", data.nextId("wx")) : fail("订单当前状态不能支付")));

        // The rules of every brand website the app can drive (the brand site stand-in's URLs).
        s.route("/webcfg/v1/rules", req -> json("rules", BrandSiteRoutes.rules(data, s.baseUrl())));
    }

    /** Price of roomNum rooms of a hotel room over the nights between the dates, at the detail's price for the stay. */
    static JSONObject price(StubData data, String hid, String roomId, String checkIn, String checkOut, String roomNum) {
        JSONObject hotel = hid == null ? null : data.hotel(hid);
        if (hotel == null) {
            return fail("酒店不存在");
        }
        JSONObject room = roomId == null ? null : data.room(hid, roomId);
        if (room == null) {
            return json("stat", 3, "msg", "房型不可预订");
        }
        List<Date> stay = stay(checkIn, checkOut);
        if (stay == null) {
            return fail("入住日期不正确");
        }
        int rooms = parseInt(roomNum, 1);
        if (rooms < 1 || rooms > MAX_ROOMS) {
            return fail("每单最多预订" + MAX_ROOMS + "间");
        }
        long total = SearchRoutes.stayPrice(room.getIntValue("price"), stay) * stay.size() * rooms;
        return json("stat", 1, "total", String.valueOf(total), "nights", stay.size());
    }

    /** The nights between the days (yyyy-MM-dd or yyyy/MM/dd), -1 when they make no stay. */
    static int nights(String checkIn, String checkOut) {
        List<Date> nights = stay(checkIn, checkOut);
        return nights == null ? -1 : nights.size();
    }

    /** The nights of the stay between the days (yyyy-MM-dd or yyyy/MM/dd), null when they make none. */
    static List<Date> stay(String checkIn, String checkOut) {
        return StubData.nights(checkIn == null ? null : checkIn.replace('/', '-'),
                checkOut == null ? null : checkOut.replace('/', '-'));
    }

    /** A new order of the request's hotel room and stay, first among the user's orders. */
    private static JSONObject newOrder(StubData data, Req req, JSONObject user, String roomNum, int bookingType) {
        JSONObject hotel = data.hotel(req.param("hid"));
        String roomId = req.param("roomId");
        JSONObject room = roomId == null ? null : data.room(hotel.getString("hid"), roomId);
        JSONObject order = new JSONObject(new LinkedHashMap<String, Object>());
        order.put("orderId", data.nextId("O"));
        pick(order, hotel, "hid", "hotelName=name", "hotelTel=phone", "hotelAddress=address", "hotelBrand=brand");
        order.put("lat", hotel.getDoubleValue("lat"));
        order.put("lnt", hotel.getDoubleValue("lnt"));
        order.put("roomType", roomId);
        order.put("roomTypeName", room == null ? "" : room.getString("name"));
        order.put("checkIn", req.param("checkin"));
        order.put("checkOut", req.param("checkout"));
        order.put("roomNum", parseInt(roomNum, 1));
        order.put("bookingType", bookingType);
        array(user, "orders").add(0, order);
        return order;
    }

    private static void guest(JSONObject order, Req req) {
        order.put("realCheckName", req.param("guestname"));
        order.put("realCheckPhone", req.param("contactphone"));
    }

    static String stateDesc(int state) {
        switch (state) {
            case 0:
                return "待支付";
            case 1:
                return "已取消";
            case 4:
                return "已完成";
            case 5:
                return "已支付";
            default:
                return "处理中";
        }
    }

    static void setState(JSONObject order, int state) {
        order.put("status", state);
        order.put("statusDesc", stateDesc(state));
    }

    static boolean payable(JSONObject order) {
        JSONObject payInfo = order.getJSONObject("payInfo");
        return order.getIntValue("status") == 0 && payInfo != null && payInfo.getIntValue("needPay") != 0
                && payInfo.getIntValue("payStatus") == 0;
    }

    private static void markPaid(JSONObject order) {
        setState(order, 5);
        JSONObject payInfo = order.getJSONObject("payInfo");
        payInfo.put("payStatus", 1);
        payInfo.put("payStatusDesc", "已支付");
        payInfo.put("payCountDown", 0);
        order.put("tips", "订单已支付###入住当天18点前可免费取消");
        order.put("payTime", System.currentTimeMillis());
    }

    private static void refresh(JSONObject order) {
        expire(order);
        finish(order);
    }

    /** An unpaid order past its pay-before time is cancelled. */
    private static void expire(JSONObject order) {
        JSONObject payInfo = order.getJSONObject("payInfo");
        if (order.getIntValue("status") != 0 || payInfo == null || payInfo.getIntValue("payStatus") != 0) {
            return;
        }
        try {
            Date before = new SimpleDateFormat(TIME, Locale.US).parse(payInfo.getString("payBeforeTime"));
            if (before.before(new Date())) {
                setState(order, 1);
            } else {
                payInfo.put("payCountDown", (int) ((before.getTime() - System.currentTimeMillis()) / 60000L));
            }
        } catch (Exception e) {
            // no pay-before time
        }
    }

    /** A paid order whose check-out day has come is finished, and can then be commented on. */
    private static void finish(JSONObject order) {
        if (order.getIntValue("status") == 5 && nights(time(DAY, System.currentTimeMillis()), order.getString("checkOut")) <= 0) {
            setState(order, 4);
            order.put("tips", "");
        }
        if (order.getIntValue("status") == 4 && order.getJSONObject("comments") == null) {
            order.put("comments", json("name", "酒店点评", "note", "写点评", "color", "#FFFF6600", "hasComment", "0"));
        }
    }

    /** A cancelled paid order gives the balance part back, as a trade of its own; the payment stays. */
    private static void refund(JSONObject user, JSONObject order) {
        int paid = order.getIntValue("paidByBalance");
        if (paid > 0) {
            AccountRoutes.addTrade(user, "101", paid, order.getString("hotelName") + " 退款", order.getString("orderId"),
                    order.getString("orderId"));
        }
    }

    /** Alipay's order text, signed by the server. */
    private static JSONObject alipayOrder(String tradeNo, String subject, int fee) throws Exception {
        String content = "partner=\"stub\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee + "\"";
        return json("content", content, "sign", sha256(content));
    }
}

// Stands in for the app's own server (Constants.unionBaseUrl): orders, paying them, brand web rules.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
    private static final String DAY = "yyyy-MM-dd";

    @Override
    public void install(final StubServer s) {
        final StubData data = s.data();

        s.route("/order/v1/verify", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject price = price(data, req.param("hid"), req.param("roomId"), req.param("checkin"),
                        req.param("checkout"), req.param("roomNum"));
                if (price.getIntValue("stat") != 1) {
                    return price;
                }
                JSONObject user = data.user(req.token());
                JSONObject out = new JSONObject();
                out.put("totalPrice", price.getString("total"));
                out.put("userRank", user == null ? "" : user.getString("vipName"));
                out.put("roomMaxNum", MAX_ROOMS);
                return out;
            }
        });

        s.route("/order/v1/create", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return fail("请先登录");
                }
                JSONObject price = price(data, req.param("hid"), req.param("roomId"), req.param("checkin"),
                        req.param("checkout"), req.param("roomcount"));
                if (price.getIntValue("stat") != 1) {
                    return price;
                }
                if (empty(req.param("guestname")) || empty(req.param("contactphone"))) {
                    return fail("请填写入住人和手机号");
                }
                JSONObject hotel = data.hotel(req.param("hid"));
                JSONObject order = newOrder(data, hotel, req.param("roomId"), req.param("checkin"), req.param("checkout"),
                        req.param("roomcount"));
                order.put("bookingType", 1);
                order.put("totalPrice", price.getString("total"));
                order.put("userRank", req.param("userRank"));
                order.put("ratePlanId", req.param("ratePlanId"));
                order.put("guestName", req.param("guestname"));
                order.put("guestPhone", req.param("contactphone"));
                order.put("realCheckName", req.param("guestname"));
                order.put("realCheckPhone", req.param("contactphone"));
                setState(order, 0);
                JSONObject payInfo = new JSONObject();
                payInfo.put("needPay", 2);
                payInfo.put("payStatus", 0);
                payInfo.put("payStatusDesc", "待支付");
                payInfo.put("payBeforeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(new Date(System.currentTimeMillis() + PAY_MINUTES * 60000L)));
                payInfo.put("payCountDown", PAY_MINUTES);
                order.put("payInfo", payInfo);
                order.put("tips", "请在${time}内完成支付，逾期订单将自动取消###入住当天18点前可免费取消");
                orders(user).add(0, order);
                JSONObject out = new JSONObject();
                out.put("innerId", order.getString("orderId"));
                out.put("status", 0);
                return out;
            }
        });

        // A brand website order: the rule and the params the brand site needs for this room.
        s.route("/order/v1/translate", new Route() {
            @Override
            public Object handle(Req req) {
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
                params.add(kv("logintype", "member"));
                params.add(kv("hotelid", BrandSiteRoutes.brandHotelId(hotel)));
                params.add(kv("roomtype", req.param("roomId")));
                params.add(kv("price_total", price.getString("total")));
                params.add(kv("roomNum", String.valueOf(MAX_ROOMS)));
                params.add(kv("ifCustomer", "0"));
                params.add(kv("session.hotelkey", hotel.getString("brand") + "_" + hotel.getString("hid")));
                JSONObject out = new JSONObject();
                out.put("rule", hotel.getString("brand"));
                out.put("params", params);
                JSONObject forms = new JSONObject();
                forms.put("guestname", "入住人");
                forms.put("mobile", "手机号");
                out.put("weborderForms", forms);
                return out;
            }
        });

        // A brand website order the app created there: kept (or updated) as the user's order.
        s.route("/order/v1/upload", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return fail("请先登录");
                }
                JSONObject info = JSON.parseObject(empty(req.param("webOrderInfo")) ? "{}" : req.param("webOrderInfo"));
                String outOid = info.getString("order_id");
                if (empty(outOid)) {
                    return fail("缺少官网订单号");
                }
                JSONObject order = null;
                for (JSONObject o : list(orders(user))) {
                    if (outOid.equals(o.getString("outOid")) || (!empty(req.param("innerId")) && req.param("innerId").equals(o.getString("orderId")))) {
                        order = o;
                    }
                }
                if (order == null) {
                    JSONObject hotel = data.hotel(req.param("hid"));
                    if (hotel == null) {
                        return fail("酒店不存在");
                    }
                    order = newOrder(data, hotel, req.param("roomId"), req.param("checkin"), req.param("checkout"),
                            req.param("roomNum"));
                    order.put("bookingType", 0);
                    order.put("outOid", outOid);
                    order.put("realCheckName", req.param("guestname"));
                    order.put("realCheckPhone", req.param("contactphone"));
                    order.put("userRank", req.param("userRank"));
                    orders(user).add(0, order);
                }
                order.put("totalPrice", firstNonEmpty(info.getString("price_total"), req.param("totalPrice")));
                order.put("webOrderInfo", info);
                int state = info.containsKey("order_status") ? info.getIntValue("order_status") : 0;
                order.put("status", state);
                order.put("statusDesc", firstNonEmpty(info.getString("order_status_desc"), stateDesc(state)));
                JSONObject out = new JSONObject();
                out.put("innerId", order.getString("orderId"));
                return out;
            }
        });

        s.route("/order/v1/list", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return fail("请先登录");
                }
                List<JSONObject> all = list(orders(user));
                for (JSONObject o : all) {
                    expire(user, o);
                    finish(o);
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
                JSONObject out = new JSONObject();
                out.put("orders", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
                out.put("sinceId", to < all.size() ? all.get(to - 1).getString("orderId") : "0");
                return out;
            }
        });

        s.route("/order/v1/detail", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject order = userOrder(data, req, req.param("innerId"));
                if (order == null) {
                    return fail("订单不存在");
                }
                expire(data.user(req.token()), order);
                finish(order);
                JSONObject out = new JSONObject();
                out.put("order", order);
                return out;
            }
        });

        s.route("/order/v1/cancel", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                JSONObject order = userOrder(data, req, req.param("innerId"));
                if (order == null) {
                    return fail("订单不存在");
                }
                int state = order.getIntValue("status");
                if (state != 0 && state != 5) {
                    return fail("订单当前状态不能取消");
                }
                refund(user, order);
                setState(order, 1);
                return new JSONObject();
            }
        });

        s.route("/order/v1/delete", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                JSONObject order = userOrder(data, req, req.param("innerId"));
                if (order == null) {
                    return fail("订单不存在");
                }
                int state = order.getIntValue("status");
                if (state == 0 || state == 5) {
                    return fail("请先取消订单");
                }
                orders(user).remove(order);
                return new JSONObject();
            }
        });

        s.route("/order/v1/payVerify", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                JSONObject order = userOrder(data, req, req.param("innerId"));
                if (order == null) {
                    return fail("订单不存在");
                }
                expire(user, order);
                if (!payable(order)) {
                    return fail("订单当前状态不能支付");
                }
                String price = order.getString("totalPrice");
                JSONObject pay = new JSONObject();
                pay.put("paynum", price);
                pay.put("pay_amount", "\uffe5" + price);
                pay.put("cancel_notice", "入住当天18点前可免费取消###取消后已付款项原路退回");
                JSONArray types = new JSONArray();
                types.add(payType("alipay", "支付宝支付", ""));
                types.add(payType("wxpay", "微信支付", ""));
                types.add(payType("balance", "余额支付", String.valueOf(user.getIntValue("balance"))));
                pay.put("payTypes", types);
                JSONObject out = new JSONObject();
                out.put("innmallPay", pay);
                return out;
            }
        });

        // payMethod balance: the balance pays finalPrice (the whole price) at once. alipay:
        // finalPrice by Alipay plus cashPrice from the balance, which is held until Alipay pays.
        s.route("/innmallpay/pay/impay/select", new Route() {
            @Override
            public Object handle(Req req) throws Exception {
                JSONObject user = data.user(req.token());
                JSONObject order = userOrder(data, req, req.param("id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                expire(user, order);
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
                    JSONObject out = new JSONObject();
                    out.put("msg", "success");
                    return out;
                }
                if (!"alipay".equals(method)) {
                    return fail("不支持的支付方式");
                }
                if (fromBalance < 0 || fromBalance > balance || paid <= 0 || paid + fromBalance != price) {
                    return fail("支付金额不正确");
                }
                order.put("pendingBalance", fromBalance);
                String content = "partner=\"stub\"&out_trade_no=\"" + order.getString("orderId") + "\"&subject=\""
                        + order.getString("hotelName") + "\"&total_fee=\"" + paid + "\"";
                JSONObject out = new JSONObject();
                out.put("content", content);
                out.put("sign", sign(content));
                return out;
            }
        });

        // A signed Alipay order for a recharge of the balance by total_fee yuan.
        s.route("/innmallpay/alipay/trade/sign", new Route() {
            @Override
            public Object handle(Req req) throws Exception {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return fail("请先登录");
                }
                int fee = parseInt(req.param("total_fee"), 0);
                if (fee <= 0) {
                    return fail("金额不正确");
                }
                String content = "partner=\"stub\"&out_trade_no=\"" + data.nextId("R") + "\"&subject=\"余额充值\"&total_fee=\"" + fee + "\"";
                JSONObject out = new JSONObject();
                out.put("content", content);
                out.put("sign", sign(content));
                return out;
            }
        });

        s.route("/wxpay/pay/v1/unifiedOrder", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject order = userOrder(data, req, req.param("order_id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                if (!payable(order)) {
                    return fail("订单当前状态不能支付");
                }
                JSONObject out = new JSONObject();
                out.put("prepayId", data.nextId("wx"));
                return out;
            }
        });

        // The rules of every brand website the app can drive (the brand site stand-in's URLs).
        s.route("/webcfg/v1/rules", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject out = new JSONObject();
                out.put("rules", BrandSiteRoutes.rules(data, s.baseUrl()));
                return out;
            }
        });
    }

    /** Price of roomNum rooms of a hotel room over the nights between the dates. */
    static JSONObject price(StubData data, String hid, String roomId, String checkIn, String checkOut, String roomNum) {
        JSONObject hotel = hid == null ? null : data.hotel(hid);
        if (hotel == null) {
            return fail("酒店不存在");
        }
        JSONObject room = roomId == null ? null : data.room(hid, roomId);
        if (room == null) {
            JSONObject out = fail("房型不可预订");
            out.put("stat", 3);
            return out;
        }
        int nights = nights(checkIn, checkOut);
        if (nights <= 0) {
            return fail("入住日期不正确");
        }
        int rooms = parseInt(roomNum, 1);
        if (rooms < 1 || rooms > MAX_ROOMS) {
            return fail("每单最多预订" + MAX_ROOMS + "间");
        }
        JSONObject out = new JSONObject();
        out.put("stat", 1);
        out.put("total", String.valueOf(room.getIntValue("price") * nights * rooms));
        out.put("nights", nights);
        return out;
    }

    static int nights(String checkIn, String checkOut) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
            f.setLenient(false);
            long in = f.parse(checkIn.replace('/', '-')).getTime();
            long out = f.parse(checkOut.replace('/', '-')).getTime();
            return (int) Math.round((out - in) / 86400000d);
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }

    private static JSONObject newOrder(StubData data, JSONObject hotel, String roomId, String checkIn, String checkOut,
                                       String roomNum) {
        JSONObject room = roomId == null ? null : data.room(hotel.getString("hid"), roomId);
        JSONObject order = new JSONObject(new java.util.LinkedHashMap<String, Object>());
        order.put("orderId", data.nextId("O"));
        order.put("hid", hotel.getString("hid"));
        order.put("hotelName", hotel.getString("name"));
        order.put("hotelTel", hotel.getString("phone"));
        order.put("hotelAddress", hotel.getString("address"));
        order.put("hotelBrand", hotel.getString("brand"));
        order.put("lat", hotel.getDoubleValue("lat"));
        order.put("lnt", hotel.getDoubleValue("lnt"));
        order.put("roomType", roomId);
        order.put("roomTypeName", room == null ? "" : room.getString("name"));
        order.put("checkIn", checkIn);
        order.put("checkOut", checkOut);
        order.put("roomNum", parseInt(roomNum, 1));
        return order;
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
    }

    /** An unpaid order past its pay-before time is cancelled. */
    private static void expire(JSONObject user, JSONObject order) {
        JSONObject payInfo = order.getJSONObject("payInfo");
        if (order.getIntValue("status") != 0 || payInfo == null || payInfo.getIntValue("payStatus") != 0) {
            return;
        }
        try {
            Date before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(payInfo.getString("payBeforeTime"));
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
        if (order.getIntValue("status") == 5 && nights(new SimpleDateFormat(DAY, Locale.US).format(new Date()),
                order.getString("checkOut")) <= 0) {
            setState(order, 4);
            order.put("tips", "");
        }
        if (order.getIntValue("status") == 4 && order.getJSONObject("comments") == null) {
            JSONObject comments = new JSONObject();
            comments.put("name", "酒店点评");
            comments.put("note", "写点评");
            comments.put("color", "#FFFF6600");
            comments.put("hasComment", "0");
            order.put("comments", comments);
        }
    }

    /** A cancelled paid order gives the balance part back. */
    private static void refund(JSONObject user, JSONObject order) {
        int paid = order.getIntValue("paidByBalance");
        if (paid > 0) {
            user.put("balance", user.getIntValue("balance") + paid);
            order.put("paidByBalance", 0);
        }
    }

    static JSONArray orders(JSONObject user) {
        JSONArray orders = user.getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            user.put("orders", orders);
        }
        return orders;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject userOrder(StubData data, Req req, String id) {
        JSONObject user = data.user(req.token());
        if (user == null || id == null) {
            return null;
        }
        for (JSONObject o : list(orders(user))) {
            if (id.equals(o.getString("orderId"))) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject payType(String type, String name, String value) {
        JSONObject t = new JSONObject();
        t.put("type", type);
        t.put("name", name);
        t.put("value", value);
        return t;
    }

    private static JSONObject kv(String key, String value) {
        JSONObject o = new JSONObject();
        o.put("key", key);
        o.put("value", value);
        return o;
    }

    static JSONObject fail(String msg) {
        JSONObject out = new JSONObject();
        out.put("stat", 0);
        out.put("msg", msg);
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static String firstNonEmpty(String a, String b) {
        return empty(a) ? b : a;
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim().replace("\uffe5", ""));
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String sign(String content) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(content.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

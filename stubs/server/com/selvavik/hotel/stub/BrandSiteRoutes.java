// Stands in for the hotel brands' own websites (outside servers the webhacker drives): member
// login, user info, price check, booking and order query, under /brand/<brand>/..., each brand
// with its own accounts and orders.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A brand site answers JSON {status: 1|0, msg, errorAction, ...}. Logging in gives a token that
 * the other calls carry; members of rank "金卡" pay 10% less. Brand hotel ids are
 * "<brand>-<hid>" and prices come from the hotel's rooms and dates.
 */
final class BrandSiteRoutes implements StubServer.Module {
    /** brand -> username -> account {username, passwd, name, mobile, rank, point}. */
    static final Map<String, Map<String, JSONObject>> ACCOUNTS = new HashMap<String, Map<String, JSONObject>>();
    /** brand -> order id -> order. */
    static final Map<String, Map<String, JSONObject>> ORDERS = new HashMap<String, Map<String, JSONObject>>();
    /** token -> account. */
    static final Map<String, JSONObject> TOKENS = new HashMap<String, JSONObject>();

    @Override
    public void install(StubServer s) {
        final StubData data = s.data();
        for (JSONObject b : data.brands()) {
            final String brand = b.getString("id");
            synchronized (ACCOUNTS) {
                ACCOUNTS.put(brand, new HashMap<String, JSONObject>());
                ORDERS.put(brand, new HashMap<String, JSONObject>());
            }
            String base = "/brand/" + brand;

            s.route(base + "/register", new Route() {
                @Override
                public Object handle(Req req) {
                    String user = req.param("username");
                    if (OrderRoutes.empty(user) || OrderRoutes.empty(req.param("passwd"))) {
                        return site(0, "请填写用户名和密码");
                    }
                    synchronized (ACCOUNTS) {
                        if (ACCOUNTS.get(brand).containsKey(user)) {
                            return site(0, "用户名已存在");
                        }
                        JSONObject a = new JSONObject();
                        a.put("username", user);
                        a.put("passwd", req.param("passwd"));
                        a.put("name", req.param("name"));
                        a.put("mobile", req.param("mobile"));
                        a.put("rank", OrderRoutes.empty(req.param("rank")) ? "普卡" : req.param("rank"));
                        a.put("point", "0");
                        ACCOUNTS.get(brand).put(user, a);
                    }
                    return site(1, "");
                }
            });

            s.route(base + "/login", new Route() {
                @Override
                public Object handle(Req req) {
                    JSONObject a;
                    synchronized (ACCOUNTS) {
                        a = ACCOUNTS.get(brand).get(req.param("username"));
                    }
                    if (a == null || !a.getString("passwd").equals(req.param("passwd"))) {
                        return site(0, "用户名或密码错误");
                    }
                    String token = data.nextId(brand + "tk");
                    synchronized (TOKENS) {
                        TOKENS.put(token, a);
                    }
                    JSONObject out = member(a);
                    out.put("token", token);
                    return out;
                }
            });

            s.route(base + "/userinfo", new Route() {
                @Override
                public Object handle(Req req) {
                    JSONObject a = account(req);
                    return a == null ? loginFirst() : member(a);
                }
            });

            s.route(base + "/price", new Route() {
                @Override
                public Object handle(Req req) {
                    JSONObject a = account(req);
                    if (a == null) {
                        return loginFirst();
                    }
                    JSONObject price = brandPrice(data, brand, req, a);
                    if (price.getIntValue("status") != 1) {
                        return price;
                    }
                    JSONObject out = member(a);
                    out.put("price_total", price.getString("price"));
                    out.put("roomcount", req.param("roomcount"));
                    out.put("roomNum", String.valueOf(OrderRoutes.MAX_ROOMS));
                    return out;
                }
            });

            s.route(base + "/create", new Route() {
                @Override
                public Object handle(Req req) {
                    JSONObject a = account(req);
                    if (a == null) {
                        return loginFirst();
                    }
                    if (OrderRoutes.empty(req.param("guestname")) || OrderRoutes.empty(req.param("mobile"))) {
                        return site(0, "请填写入住人和手机号");
                    }
                    JSONObject price = brandPrice(data, brand, req, a);
                    if (price.getIntValue("status") != 1) {
                        return price;
                    }
                    JSONObject order = new JSONObject();
                    order.put("order_id", data.nextId(brand.toUpperCase()));
                    order.put("username", a.getString("username"));
                    order.put("hotelid", req.param("hotelid"));
                    order.put("roomtype", req.param("roomtype"));
                    order.put("checkin", req.param("checkin"));
                    order.put("checkout", req.param("checkout"));
                    order.put("roomcount", req.param("roomcount"));
                    order.put("guestname", req.param("guestname"));
                    order.put("mobile", req.param("mobile"));
                    order.put("price_total", price.getString("price"));
                    order.put("order_status", 0);
                    order.put("order_status_desc", "已确认，到店付款");
                    order.put("need_pay", "0");
                    synchronized (ACCOUNTS) {
                        ORDERS.get(brand).put(order.getString("order_id"), order);
                    }
                    JSONObject out = site(1, "");
                    out.put("order_id", order.getString("order_id"));
                    return out;
                }
            });

            // An order of the member (by token, or by username and passwd).
            s.route(base + "/query", new Route() {
                @Override
                public Object handle(Req req) {
                    JSONObject a = account(req);
                    if (a == null) {
                        synchronized (ACCOUNTS) {
                            JSONObject byName = ACCOUNTS.get(brand).get(req.param("username"));
                            if (byName != null && byName.getString("passwd").equals(req.param("passwd"))) {
                                a = byName;
                            }
                        }
                    }
                    if (a == null) {
                        return loginFirst();
                    }
                    JSONObject order;
                    synchronized (ACCOUNTS) {
                        order = ORDERS.get(brand).get(req.param("order_id"));
                    }
                    if (order == null || !a.getString("username").equals(order.getString("username"))) {
                        return site(0, "订单不存在");
                    }
                    JSONObject out = site(1, "");
                    out.put("data", order);
                    return out;
                }
            });
        }
    }

    /** Numeric id of a brand (1-based position in the seed), or -1. */
    static int brandId(StubData data, String brand) {
        List<JSONObject> brands = data.brands();
        for (int i = 0; i < brands.size(); i++) {
            if (brands.get(i).getString("id").equals(brand)) {
                return i + 1;
            }
        }
        return -1;
    }

    static String brandHotelId(JSONObject hotel) {
        return hotel.getString("brand") + "-" + hotel.getString("hid");
    }

    /** The rule configs: every brand can log in, read user info and query orders; "high" brands take bookings. */
    static JSONArray rules(StubData data, String baseUrl) {
        JSONArray rules = new JSONArray();
        for (JSONObject b : data.brands()) {
            String brand = b.getString("id");
            String url = baseUrl + "/brand/" + brand;
            JSONObject login = step(url + "/login", false);
            JSONObject form = new JSONObject();
            form.put("username", "${username}");
            form.put("passwd", "${passwd}");
            login.put("form", form);
            JSONObject extract = memberExtract();
            extract.put("session.token", "token");
            login.put("extract", extract);

            JSONObject actions = new JSONObject();
            actions.put("login", action(login));
            JSONObject info = step(url + "/userinfo", false);
            info.put("form", tokenForm());
            info.put("extract", memberExtract());
            actions.put("get_userinfo", action(login, info));
            JSONObject query = step(url + "/query", true);
            query.put("copy", "data");
            actions.put("query_order", action(query));
            if ("high".equals(b.getString("type"))) {
                JSONObject verify = step(url + "/price", true);
                JSONObject vx = memberExtract();
                vx.put("price_total", "price_total");
                vx.put("roomcount", "roomcount");
                vx.put("roomNum", "roomNum");
                verify.put("extract", vx);
                actions.put("verify_order", action(verify));
                JSONObject create = step(url + "/create", true);
                JSONObject cx = new JSONObject();
                cx.put("order_id", "order_id");
                create.put("extract", cx);
                actions.put("create_order", action(create));
            }
            JSONObject cfg = new JSONObject();
            cfg.put("id", brandId(data, brand));
            cfg.put("rule", brand);
            cfg.put("version", "1");
            cfg.put("actions", actions);
            rules.add(cfg);
        }
        return rules;
    }

    private static JSONObject step(String url, boolean formAll) {
        JSONObject step = new JSONObject();
        step.put("method", "POST");
        step.put("url", url);
        step.put("statusKey", "status");
        step.put("msgKey", "msg");
        if (formAll) {
            step.put("formAll", true);
            step.put("form", tokenForm());
        }
        return step;
    }

    private static JSONObject tokenForm() {
        JSONObject form = new JSONObject();
        form.put("token", "${session.token}");
        return form;
    }

    private static JSONObject memberExtract() {
        JSONObject x = new JSONObject();
        x.put("session.name", "name");
        x.put("session.mobile", "mobile");
        x.put("session.userrank", "rank");
        x.put("session.userpoint", "point");
        x.put("ErrorAction", "errorAction");
        return x;
    }

    private static JSONObject action(JSONObject... steps) {
        JSONArray list = new JSONArray();
        for (JSONObject s : steps) {
            list.add(s);
        }
        JSONObject a = new JSONObject();
        a.put("steps", list);
        return a;
    }

    private static JSONObject account(Req req) {
        synchronized (TOKENS) {
            return req.param("token") == null ? null : TOKENS.get(req.param("token"));
        }
    }

    private static JSONObject member(JSONObject a) {
        JSONObject out = site(1, "");
        out.put("name", a.getString("name"));
        out.put("mobile", a.getString("mobile"));
        out.put("rank", a.getString("rank"));
        out.put("point", a.getString("point"));
        return out;
    }

    /** Price of the booking for this member: the hotel's room price, 10% off for 金卡. */
    private static JSONObject brandPrice(StubData data, String brand, Req req, JSONObject a) {
        String hotelId = req.param("hotelid");
        String prefix = brand + "-";
        if (hotelId == null || !hotelId.startsWith(prefix)) {
            return site(0, "酒店不存在");
        }
        JSONObject p = OrderRoutes.price(data, hotelId.substring(prefix.length()), req.param("roomtype"),
                req.param("checkin"), req.param("checkout"), req.param("roomcount"));
        if (p.getIntValue("stat") != 1) {
            return site(0, p.getString("msg"));
        }
        int total = Integer.parseInt(p.getString("total"));
        if ("金卡".equals(a.getString("rank"))) {
            total = total * 9 / 10;
        }
        JSONObject out = site(1, "");
        out.put("price", String.valueOf(total));
        return out;
    }

    private static JSONObject site(int status, String msg) {
        JSONObject out = new JSONObject();
        out.put("status", status);
        out.put("msg", msg);
        return out;
    }

    private static JSONObject loginFirst() {
        JSONObject out = site(0, "请先登录");
        out.put("errorAction", "Login");
        return out;
    }
}

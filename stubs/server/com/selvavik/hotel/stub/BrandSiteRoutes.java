// Stands in for the hotel brands' own websites (outside servers the webhacker drives): member
// login, user info, price check, booking and order query, under /brand/<brand>/..., each brand
// with its own accounts and orders.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selvavik.hotel.stub.StubData.empty;
import static com.selvavik.hotel.stub.StubData.first;
import static com.selvavik.hotel.stub.StubData.json;
import static com.selvavik.hotel.stub.StubData.pick;

/**
 * A brand site answers JSON {status: 1|0, msg, errorAction, ...}. Logging in gives a token that
 * the other calls carry; members of rank "金卡" pay 10% less. Brand hotel ids are
 * "<brand>-<hid>" and prices come from the hotel's rooms and dates.
 */
public final class BrandSiteRoutes implements StubServer.Module {
    /** brand -> username -> account {username, passwd, name, mobile, rank, point, cash, coupons (names, comma-separated)}. */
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

            s.route(base + "/register", req -> {
                String user = req.param("username");
                if (empty(user) || empty(req.param("passwd"))) {
                    return site(0, "请填写用户名和密码");
                }
                synchronized (ACCOUNTS) {
                    if (ACCOUNTS.get(brand).containsKey(user)) {
                        return site(0, "用户名已存在");
                    }
                    JSONObject a = json("username", user, "passwd", req.param("passwd"), "name", req.param("name"),
                            "mobile", req.param("mobile"), "rank", first(req.param("rank"), "普卡"), "point", "0");
                    ACCOUNTS.get(brand).put(user, a);
                }
                return site(1, "");
            });

            s.route(base + "/login", req -> {
                JSONObject a = accountOf(brand, req.param("username"));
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
            });

            // The member login page: the form's fields go back to the app through its engine_submit.
            s.route(base + "/loginpage", req -> "<html><head><meta charset=\"utf-8\"><title>" + b.getString("name")
                    + "会员登录</title></head><body><form id=\"innmall_engine_form\">"
                    + "<input id=\"username\" name=\"username\" placeholder=\"用户名\">"
                    + "<input id=\"passwd\" name=\"passwd\" type=\"password\" placeholder=\"密码\"></form>"
                    + "<a href=\"innmall://engine_submit\">登录</a> <a href=\"innmall://engine_close\">取消</a></body></html>");

            s.route(base + "/userinfo", signedIn((req, a) -> member(a)));

            s.route(base + "/price", signedIn((req, a) -> {
                JSONObject price = brandPrice(data, brand, req, a);
                if (price.getIntValue("status") != 1) {
                    return price;
                }
                JSONObject out = member(a);
                out.put("price_total", price.getString("price"));
                out.put("roomcount", req.param("roomcount"));
                out.put("roomNum", String.valueOf(OrderRoutes.MAX_ROOMS));
                return out;
            }));

            s.route(base + "/create", signedIn((req, a) -> {
                if (empty(req.param("guestname")) || empty(req.param("mobile"))) {
                    return site(0, "请填写入住人和手机号");
                }
                JSONObject price = brandPrice(data, brand, req, a);
                if (price.getIntValue("status") != 1) {
                    return price;
                }
                JSONObject order = json("order_id", data.nextId(brand.toUpperCase()), "username", a.getString("username"));
                for (String k : new String[]{"hotelid", "roomtype", "checkin", "checkout", "roomcount", "guestname", "mobile"}) {
                    order.put(k, req.param(k));
                }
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
            }));

            // An order of the member (by token, or by username and passwd).
            s.route(base + "/query", req -> {
                JSONObject a = account(req);
                if (a == null) {
                    JSONObject byName = accountOf(brand, req.param("username"));
                    if (byName != null && byName.getString("passwd").equals(req.param("passwd"))) {
                        a = byName;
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
            });

            // The member's coupons, as the page that a card's couponUrl opens.
            s.route(base + "/coupons", req -> {
                JSONObject a = accountOf(brand, req.param("username"));
                if (a == null) {
                    return site(0, "会员不存在");
                }
                StringBuilder page = new StringBuilder("<html><body><h3>我的优惠券</h3><ul>");
                for (String c : coupons(a)) {
                    page.append("<li>").append(c).append("</li>");
                }
                return page.append("</ul></body></html>").toString();
            });
        }
    }

    /** The member account of a brand site, or null. */
    public static JSONObject accountOf(String brand, String username) {
        synchronized (ACCOUNTS) {
            Map<String, JSONObject> accounts = ACCOUNTS.get(brand);
            return accounts == null || username == null ? null : accounts.get(username);
        }
    }

    /** The names of the member's coupons. */
    static List<String> coupons(JSONObject a) {
        return empty(a.getString("coupons")) ? new ArrayList<String>() : Arrays.asList(a.getString("coupons").split(","));
    }

    /** A brand site path for the member whose token the request carries; others must log in first. */
    private static Route signedIn(final StubServer.UserRoute r) {
        return req -> {
            JSONObject a = account(req);
            return a == null ? loginFirst() : r.handle(req, a);
        };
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

    /**
     * The rule configs: every brand can log in (on its login page when the kept login is missing or
     * refused), read user info and query orders; "high" brands take bookings.
     */
    static JSONArray rules(StubData data, String baseUrl) {
        JSONArray rules = new JSONArray();
        for (JSONObject b : data.brands()) {
            String brand = b.getString("id");
            String url = baseUrl + "/brand/" + brand;
            JSONObject login = step(url + "/login", false);
            login.put("form", json("username", "${username}", "passwd", "${passwd}"));
            login.put("interactive", url + "/loginpage");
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
                create.put("extract", json("order_id", "order_id"));
                actions.put("create_order", action(create));
            }
            rules.add(json("id", brandId(data, brand), "rule", brand, "version", "1", "actions", actions));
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
        return json("token", "${session.token}");
    }

    private static JSONObject memberExtract() {
        return json("session.name", "name", "session.mobile", "mobile", "session.userrank", "rank",
                "session.userpoint", "point", "ErrorAction", "errorAction");
    }

    private static JSONObject action(JSONObject... steps) {
        return json("steps", new JSONArray(new ArrayList<Object>(Arrays.asList(steps))));
    }

    private static JSONObject account(Req req) {
        synchronized (TOKENS) {
            return req.param("token") == null ? null : TOKENS.get(req.param("token"));
        }
    }

    private static JSONObject member(JSONObject a) {
        JSONObject out = site(1, "");
        out.putAll(pick(a, "name", "mobile", "rank", "point"));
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
        return json("status", 1, "msg", "", "price", String.valueOf(total));
    }

    private static JSONObject site(int status, String msg) {
        return json("status", status, "msg", msg);
    }

    private static JSONObject loginFirst() {
        JSONObject out = site(0, "请先登录");
        out.put("errorAction", "Login");
        return out;
    }
}

// Stands in for the app's own server: hotel search, destination search, hotel detail with rooms,
// favourites and corporate rates (issue areas "search" and "detail").
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nearby search (hotels within SEARCH_RADIUS_M of the point, nearest first, priced for the stay),
 * filters, destination suggestions and keyword matches (hotel, area and city names), business areas,
 * hotel detail and rooms priced for the stay, favourites (kept on the signed-in user as
 * "favorites"), corporate lists (bindings kept on the user as "corpBindings").
 */
public final class SearchRoutes implements StubServer.Module {
    static final double SEARCH_RADIUS_M = 5000;
    /** Friday and Saturday nights cost this much more. */
    static final double WEEKEND_FACTOR = 1.2;
    /** The market (rack) price shown beside a room's price. */
    static final double MARKET_FACTOR = 1.3;

    /** Every feedback report received, oldest first. */
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();

    private StubData data;
    private JSONObject extra;

    @Override
    public void install(StubServer s) {
        data = s.data();
        extra = data.seed().getJSONObject("search");

        s.route("/hotel/union/speedsearch", new Route() {
            @Override
            public Object handle(Req req) {
                return speedSearch(req);
            }
        });
        s.route("/hotel/union/screening", new Route() {
            @Override
            public Object handle(Req req) {
                return screening(req);
            }
        });
        s.route("/hotelsearch/v1/initsearch", new Route() {
            @Override
            public Object handle(Req req) {
                return initSearch(req.param("city"));
            }
        });
        s.route("/hotelsearch/v1/autocomplete", new Route() {
            @Override
            public Object handle(Req req) {
                return autocomplete(req.param("city"), req.param("keyword"));
            }
        });
        s.route("/hotelsearch/v1/feedback", new Route() {
            @Override
            public Object handle(Req req) {
                feedbacks.add(new JSONObject(new LinkedHashMap<String, Object>(req.params())));
                return new JSONObject();
            }
        });
        s.route("/innmall_recommend/v1/viewp", new Route() {
            @Override
            public Object handle(Req req) {
                return areas(req.param("city"));
            }
        });
        s.route("/hotelsearch/v1/biz", new Route() {
            @Override
            public Object handle(Req req) {
                return bizImages(req.param("city"));
            }
        });
        s.route("/hotel/union/hoteldetail", new Route() {
            @Override
            public Object handle(Req req) {
                return hotelDetail(req);
            }
        });
        s.route("/hotel/v1/clientgrab", new Route() {
            @Override
            public Object handle(Req req) {
                // No brand site needs a client-side grab here: the server prices every room itself.
                JSONObject out = new JSONObject();
                out.put("grab", new JSONArray());
                return out;
            }
        });
        s.route("/hotel/union/addfavorite", new Route() {
            @Override
            public Object handle(Req req) {
                return favorite(req, true);
            }
        });
        s.route("/hotel/union/cancelfavorite", new Route() {
            @Override
            public Object handle(Req req) {
                return favorite(req, false);
            }
        });
        s.route("/highlevel/v1/corplist", new Route() {
            @Override
            public Object handle(Req req) {
                return corpList(req, null);
            }
        });
        s.route("/highlevel/v1/update_corplist", new Route() {
            @Override
            public Object handle(Req req) {
                return corpList(req, req.param("binding") == null ? "" : req.param("binding"));
            }
        });
        s.route("/user/union/getActivityList", new Route() {
            @Override
            public Object handle(Req req) {
                JSONArray list = new JSONArray();
                for (JSONObject a : data.activities()) {
                    JSONObject o = new JSONObject();
                    o.put("title", a.getString("title"));
                    o.put("url", a.getString("url"));
                    list.add(o);
                }
                JSONObject out = new JSONObject();
                out.put("activities", list);
                return out;
            }
        });
    }


    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("stat", 0);
        o.put("msg", msg);
        return o;
    }

    // ---- stay and prices

    /** The nights of a stay [in, out), or null when the dates are missing, malformed or out <= in. */
    static List<Date> nights(String in, String out) {
        if (in == null || out == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            Date a = f.parse(in);
            Date b = f.parse(out);
            List<Date> list = new ArrayList<Date>();
            Calendar c = Calendar.getInstance();
            c.setTime(a);
            while (c.getTime().before(b)) {
                list.add(c.getTime());
                c.add(Calendar.DATE, 1);
            }
            return list.isEmpty() ? null : list;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A room's price for one night: the base price, WEEKEND_FACTOR more on Friday and Saturday nights. */
    static long nightPrice(int base, Date night) {
        Calendar c = Calendar.getInstance();
        c.setTime(night);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        boolean weekend = dow == Calendar.FRIDAY || dow == Calendar.SATURDAY;
        return Math.round(weekend ? base * WEEKEND_FACTOR : base);
    }

    /** A room's average nightly price over the stay (rounded to the yuan). */
    static long stayPrice(int base, List<Date> nights) {
        long total = 0;
        for (Date d : nights) {
            total += nightPrice(base, d);
        }
        return Math.round((double) total / nights.size());
    }

    private long minPrice(JSONObject hotel, List<Date> nights) {
        long min = Long.MAX_VALUE;
        for (JSONObject r : list(hotel, "rooms")) {
            min = Math.min(min, stayPrice(r.getIntValue("price"), nights));
        }
        return min;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = o == null ? null : o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    private String brandName(String id) {
        JSONObject b = data.brand(id);
        return b == null ? "" : b.getString("name");
    }

    private String cityName(String code) {
        JSONObject c = data.city(code);
        return c == null ? "" : c.getString("cityName");
    }

    // ---- search

    private Object speedSearch(Req req) {
        double lat;
        double lnt;
        try {
            lat = Double.parseDouble(req.param("lat"));
            lnt = Double.parseDouble(req.param("lnt"));
        } catch (Exception e) {
            return fail("位置不正确");
        }
        List<Date> nights = nights(req.param("checkIn"), req.param("checkOut"));
        if (nights == null) {
            return fail("离店日期须晚于入住日期");
        }
        int max = Integer.MAX_VALUE;
        try {
            max = Integer.parseInt(req.param("resultCount"));
        } catch (Exception e) {
            // no limit
        }
        JSONArray hotels = new JSONArray();
        for (JSONObject h : data.hotelsNear(lat, lnt, SEARCH_RADIUS_M)) {
            if (hotels.size() >= max) {
                break;
            }
            hotels.add(listHotel(h, nights, req.token()));
        }
        JSONObject out = new JSONObject();
        out.put("lat", lat);
        out.put("lnt", lnt);
        out.put("mr", SEARCH_RADIUS_M / 1000);
        out.put("in", req.param("checkIn"));
        out.put("hotels", hotels);
        return out;
    }

    private JSONObject listHotel(JSONObject h, List<Date> nights, String token) {
        JSONObject o = new JSONObject();
        long min = minPrice(h, nights);
        boolean rooms = min != Long.MAX_VALUE;
        o.put("hid", h.getString("hid"));
        o.put("name", h.getString("name"));
        o.put("brand", h.getString("brand"));
        o.put("hotelTypeName", brandName(h.getString("brand")));
        o.put("hotelGroupName", brandName(h.getString("brand")));
        o.put("lat", h.getDoubleValue("lat"));
        o.put("lnt", h.getDoubleValue("lnt"));
        o.put("distance", h.getDoubleValue("distance"));
        o.put("address", h.getString("address"));
        o.put("region", h.getString("region"));
        o.put("phone", h.getString("phone"));
        o.put("score", h.getString("score"));
        o.put("sv", services(h));
        o.put("status", rooms ? 1 : 0);
        if (rooms) {
            o.put("minPrice", String.valueOf(min));
            o.put("minPriceDesc", "\uffe5" + min + "起");
        }
        o.put("isFavorite", isFavorite(token, h.getString("hid")) ? 1 : 0);
        JSONArray tags = new JSONArray();
        JSONObject tag = new JSONObject();
        tag.put("content", h.getString("region"));
        tags.add(tag);
        o.put("tags", tags);
        return o;
    }

    private String services(JSONObject h) {
        JSONObject s = extra.getJSONObject("services");
        return s == null ? "" : s.getString(h.getString("hid"));
    }

    /** Filters for the hotels near the point: the brands there, and price bands. */
    private Object screening(Req req) {
        List<JSONObject> near;
        try {
            near = data.hotelsNear(Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lnt")),
                    SEARCH_RADIUS_M);
        } catch (Exception e) {
            return fail("位置不正确");
        }
        Map<String, String> brands = new LinkedHashMap<String, String>();
        for (JSONObject h : near) {
            brands.put(h.getString("brand"), brandName(h.getString("brand")));
        }
        JSONArray funnels = new JSONArray();
        funnels.add(funnel("brand", "品牌", brands));
        Map<String, String> prices = new LinkedHashMap<String, String>();
        prices.put("-200", "200元以下");
        prices.put("200-400", "200-400元");
        prices.put("400-", "400元以上");
        funnels.add(funnel("minPrice", "价格", prices));
        JSONObject out = new JSONObject();
        out.put("funnels", funnels);
        return out;
    }

    private static JSONObject funnel(String key, String name, Map<String, String> options) {
        JSONObject f = new JSONObject();
        f.put("key", key);
        f.put("name", name);
        JSONArray opts = new JSONArray();
        for (Map.Entry<String, String> e : options.entrySet()) {
            JSONObject o = new JSONObject();
            o.put("key", e.getKey());
            o.put("value", e.getValue());
            opts.add(o);
        }
        f.put("options", opts);
        return f;
    }

    // ---- destinations

    private List<JSONObject> cityHotels(String city) {
        JSONObject c = data.city(city);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject h : data.hotels()) {
            if (c != null && c.getString("cityCode").equals(h.getString("city"))) {
                out.add(h);
            }
        }
        return out;
    }

    /** The city's areas (hotel regions), each at the centre of its hotels. */
    private Map<String, List<JSONObject>> regions(String city) {
        Map<String, List<JSONObject>> out = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject h : cityHotels(city)) {
            List<JSONObject> l = out.get(h.getString("region"));
            if (l == null) {
                l = new ArrayList<JSONObject>();
                out.put(h.getString("region"), l);
            }
            l.add(h);
        }
        return out;
    }

    private static double[] centre(List<JSONObject> hotels) {
        double lat = 0;
        double lnt = 0;
        for (JSONObject h : hotels) {
            lat += h.getDoubleValue("lat");
            lnt += h.getDoubleValue("lnt");
        }
        return new double[]{lat / hotels.size(), lnt / hotels.size()};
    }

    private Object initSearch(String city) {
        if (data.city(city) == null) {
            return fail("暂不支持该城市");
        }
        JSONArray result = new JSONArray();
        for (String region : regions(city).keySet()) {
            JSONObject o = new JSONObject();
            o.put("name", region);
            result.add(o);
        }
        JSONObject out = new JSONObject();
        out.put("result", result);
        return out;
    }

    /** Places whose name contains the keyword: hotels, then areas, then cities; hotels and areas of the city first. */
    private Object autocomplete(String city, String keyword) {
        JSONArray result = new JSONArray();
        if (keyword == null || keyword.trim().isEmpty()) {
            JSONObject out = new JSONObject();
            out.put("result", result);
            return out;
        }
        String k = keyword.trim();
        List<JSONObject> hotels = new ArrayList<JSONObject>(cityHotels(city));
        for (JSONObject h : data.hotels()) {
            if (!hotels.contains(h)) {
                hotels.add(h);
            }
        }
        for (JSONObject h : hotels) {
            if (h.getString("name").contains(k) || h.getString("address").contains(k)) {
                result.add(place(h.getString("name"), h.getString("address"), cityName(h.getString("city")),
                        h.getDoubleValue("lat"), h.getDoubleValue("lnt")));
            }
        }
        for (JSONObject c : data.cities()) {
            for (Map.Entry<String, List<JSONObject>> e : regions(c.getString("cityName")).entrySet()) {
                if (e.getKey().contains(k)) {
                    double[] p = centre(e.getValue());
                    result.add(place(e.getKey(), c.getString("cityName") + e.getKey(), c.getString("cityName"), p[0], p[1]));
                }
            }
        }
        for (JSONObject c : data.cities()) {
            if (c.getString("cityName").contains(k)) {
                result.add(place(c.getString("cityName"), c.getString("cityName") + "(市中心)", c.getString("cityName"),
                        c.getDoubleValue("latitude"), c.getDoubleValue("longitude")));
            }
        }
        JSONObject out = new JSONObject();
        out.put("result", result);
        return out;
    }

    private static JSONObject place(String name, String address, String city, double lat, double lnt) {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("address", address);
        o.put("city", city);
        o.put("lat", String.valueOf(lat));
        o.put("lnt", String.valueOf(lnt));
        return o;
    }

    /** The city's areas with their hotel count and lowest price tonight, and the city's hotels. */
    private Object areas(String city) {
        if (data.city(city) == null) {
            return fail("暂不支持该城市");
        }
        List<Date> tonight = nights(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)));
        JSONArray results = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> e : regions(city).entrySet()) {
            double[] p = centre(e.getValue());
            long min = Long.MAX_VALUE;
            for (JSONObject h : e.getValue()) {
                min = Math.min(min, minPrice(h, tonight));
            }
            JSONObject b = new JSONObject();
            b.put("name", e.getKey());
            b.put("location", p[0] + "," + p[1]);
            b.put("total", String.valueOf(e.getValue().size()));
            b.put("mpd", min == Long.MAX_VALUE ? "0" : String.valueOf(min));
            results.add(b);
        }
        JSONArray hotels = new JSONArray();
        for (JSONObject h : cityHotels(city)) {
            JSONObject o = new JSONObject();
            o.put("hid", h.getString("hid"));
            o.put("name", h.getString("name"));
            o.put("score", h.getString("score"));
            o.put("lat", h.getString("lat"));
            o.put("lnt", h.getString("lnt"));
            hotels.add(o);
        }
        JSONObject result = new JSONObject();
        result.put("results", results);
        result.put("hotels", hotels);
        JSONObject out = new JSONObject();
        out.put("result", result);
        return out;
    }

    private Object bizImages(String city) {
        JSONObject c = data.city(city);
        if (c == null) {
            return fail("暂不支持该城市");
        }
        JSONArray images = new JSONArray();
        for (JSONObject p : list(c, "pics")) {
            images.add(p.getString("picUrl"));
        }
        JSONObject result = new JSONObject();
        result.put("images", images);
        JSONObject out = new JSONObject();
        out.put("result", result);
        return out;
    }

    // ---- detail

    private Object hotelDetail(Req req) {
        JSONObject h = data.hotel(req.param("hid"));
        if (h == null) {
            return fail("酒店不存在");
        }
        JSONObject out = new JSONObject();
        if ("1".equals(req.param("type"))) {
            out.put("detail", detailInfo(h, req.token()));
            return out;
        }
        List<Date> nights = nights(req.param("checkIn"), req.param("checkOut"));
        if (nights == null) {
            return fail("离店日期须晚于入住日期");
        }
        JSONObject group = new JSONObject();
        group.put("checkIn", req.param("checkIn"));
        group.put("checkOut", req.param("checkOut"));
        group.put("roomStatusChangeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        group.put("dataStatus", 1);
        JSONArray rooms = new JSONArray();
        for (JSONObject r : list(h, "rooms")) {
            rooms.add(room(r, nights));
        }
        group.put("status", rooms.isEmpty() ? 0 : 1);
        group.put("hdRooms", rooms);
        out.put("roomGroup", group);
        return out;
    }

    private JSONObject detailInfo(JSONObject h, String token) {
        JSONObject d = new JSONObject();
        d.put("hid", h.getString("hid"));
        d.put("fullName", h.getString("name"));
        d.put("shortName", h.getString("name"));
        d.put("lat", h.getDoubleValue("lat"));
        d.put("lnt", h.getDoubleValue("lnt"));
        d.put("address", h.getString("address"));
        d.put("region", h.getString("region"));
        d.put("group", h.getString("brand"));
        d.put("hotelGroupName", brandName(h.getString("brand")));
        d.put("phone", h.getString("phone"));
        d.put("service", services(h));
        JSONObject share = new JSONObject();
        share.put("weiboMessage", h.getString("name") + "，" + h.getString("address") + "，电话" + h.getString("phone"));
        d.put("share", share);
        d.put("isFavorite", isFavorite(token, h.getString("hid")) ? 1 : 0);
        d.put("detailChangeTime", "2026-01-15 00:00:00");
        return d;
    }

    private static JSONObject room(JSONObject r, List<Date> nights) {
        long price = stayPrice(r.getIntValue("price"), nights);
        JSONObject roomPrice = new JSONObject();
        roomPrice.put("symbol", "\uffe5");
        roomPrice.put("price", String.valueOf(price));
        roomPrice.put("priceDesc", String.valueOf(price));
        roomPrice.put("priceSuffix", "起");
        roomPrice.put("priceMarket", String.valueOf(Math.round(price * MARKET_FACTOR)));
        JSONObject booking = new JSONObject();
        booking.put("roomId", r.getString("roomId"));
        booking.put("ratePlanId", r.getString("roomId") + "-std");
        booking.put("status", 1);
        booking.put("button", "预订");
        booking.put("roomPrice", roomPrice);
        JSONObject rate = new JSONObject();
        rate.put("roomName", r.getString("name"));
        rate.put("favRoomName", "标准价");
        rate.put("booking", booking.clone());
        JSONArray rates = new JSONArray();
        rates.add(rate);
        JSONObject room = new JSONObject();
        room.put("roomName", r.getString("name"));
        room.put("booking", booking);
        room.put("favorableRooms", rates);
        return room;
    }

    // ---- favourites and corporate lists (per signed-in user)

    private boolean isFavorite(String token, String hid) {
        JSONObject user = token == null ? null : data.user(token);
        JSONArray fav = user == null ? null : user.getJSONArray("favorites");
        return fav != null && fav.contains(hid);
    }

    private Object favorite(Req req, boolean add) {
        JSONObject user = data.user(req.token());
        if (user == null) {
            return fail("请先登录");
        }
        String hid = req.param("hid");
        if (data.hotel(hid) == null) {
            return fail("酒店不存在");
        }
        synchronized (user) {
            JSONArray fav = user.getJSONArray("favorites");
            if (fav == null) {
                fav = new JSONArray();
                user.put("favorites", fav);
            }
            if (add && !fav.contains(hid)) {
                fav.add(hid);
            } else if (!add) {
                fav.remove(hid);
            }
        }
        return new JSONObject();
    }

    /** The brand's corporate accounts with the user's bindings; with binding (ids, comma-separated) they are set first. */
    private Object corpList(Req req, String binding) {
        String brand = req.param("brand_type");
        JSONArray corps = extra.getJSONObject("corps").getJSONArray(brand);
        if (data.brand(brand) == null) {
            return fail("品牌不存在");
        }
        JSONObject user = data.user(req.token());
        if (binding != null) {
            if (user == null) {
                return fail("请先登录");
            }
            JSONObject all = user.getJSONObject("corpBindings");
            if (all == null) {
                all = new JSONObject();
                user.put("corpBindings", all);
            }
            all.put(brand, binding);
        }
        JSONObject bindings = user == null ? null : user.getJSONObject("corpBindings");
        String bound = "," + (bindings == null || bindings.getString(brand) == null ? "" : bindings.getString(brand)) + ",";
        JSONArray list = new JSONArray();
        if (corps != null) {
            for (int i = 0; i < corps.size(); i++) {
                JSONObject c = corps.getJSONObject(i);
                JSONObject o = new JSONObject();
                o.put("id", c.getString("id"));
                o.put("name", c.getString("name"));
                o.put("binding", bound.contains("," + c.getString("id") + ",") ? 1 : 0);
                list.add(o);
            }
        }
        JSONObject out = new JSONObject();
        out.put("brand_type", brand);
        out.put("nobind_desc", extra.getString("nobindDesc"));
        out.put("corp_list", list);
        return out;
    }
}

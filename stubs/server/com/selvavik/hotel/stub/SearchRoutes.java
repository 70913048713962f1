// Stands in for the app's own server: hotel search, destination search, hotel detail with rooms,
// favourites and corporate rates (issue areas "search" and "detail").
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static com.selvavik.hotel.stub.StubData.*;
import static com.selvavik.hotel.stub.StubServer.fail;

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
    private String base;

    @Override
    public void install(StubServer s) {
        data = s.data();
        extra = data.seed().getJSONObject("search");
        base = s.baseUrl();

        s.route("/hotel/union/speedsearch", this::speedSearch);
        s.route("/hotel/union/screening", this::screening);
        s.route("/hotelsearch/v1/initsearch", req -> initSearch(req.param("city")));
        s.route("/hotelsearch/v1/autocomplete", req -> autocomplete(req.param("city"), req.param("keyword")));
        s.route("/hotelsearch/v1/feedback", req -> {
            feedbacks.add(copy(req.params()));
            return new JSONObject();
        });
        s.route("/innmall_recommend/v1/viewp", req -> areas(req.param("city"), req.param("stype")));
        s.route("/hotelsearch/v1/biz", req -> bizImages(req.param("city")));
        s.route("/hotel/union/hoteldetail", this::hotelDetail);
        s.route("/hotel/union/hotelimg", req -> hotelImage(req.param("hid"), parseInt(req.param("n"), -1)));
        s.route("/hotel/union/rating", req -> rating(data.hotel(req.param("hid"))));
        // No brand site needs a client-side grab here: the server prices every room itself.
        s.route("/hotel/v1/clientgrab", req -> json("grab", new JSONArray()));
        s.route("/hotel/union/addfavorite", (req, user) -> favorite(req, user, true));
        s.route("/hotel/union/cancelfavorite", (req, user) -> favorite(req, user, false));
        s.route("/highlevel/v1/corplist", req -> corpList(req, null));
        s.route("/highlevel/v1/update_corplist", req -> corpList(req, req.param("binding") == null ? "" : req.param("binding")));
        s.route("/user/union/getActivityList", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : data.activities()) {
                list.add(pick(a, "title", "url"));
            }
            return json("activities", list);
        });
    }

    // ---- stay and prices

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
        int max = parseInt(req.param("resultCount"), Integer.MAX_VALUE);
        JSONArray hotels = new JSONArray();
        for (JSONObject h : data.hotelsNear(lat, lnt, SEARCH_RADIUS_M)) {
            if (hotels.size() >= max) {
                break;
            }
            hotels.add(listHotel(h, nights, req.token()));
        }
        return json("lat", lat, "lnt", lnt, "mr", SEARCH_RADIUS_M / 1000, "in", req.param("checkIn"), "hotels", hotels);
    }

    private JSONObject listHotel(JSONObject h, List<Date> nights, String token) {
        long min = minPrice(h, nights);
        boolean rooms = min != Long.MAX_VALUE;
        JSONObject o = pick(h, "hid", "name", "brand");
        o.put("hotelTypeName", brandName(h.getString("brand")));
        o.put("hotelGroupName", brandName(h.getString("brand")));
        o.put("lat", h.getDoubleValue("lat"));
        o.put("lnt", h.getDoubleValue("lnt"));
        o.put("distance", h.getDoubleValue("distance"));
        pick(o, h, "address", "region", "phone", "score");
        o.put("sv", services(h));
        o.put("status", rooms ? 1 : 0);
        if (rooms) {
            o.put("minPrice", String.valueOf(min));
            o.put("minPriceDesc", "\uffe5" + min + "起");
        }
        o.put("isFavorite", isFavorite(token, h.getString("hid")) ? 1 : 0);
        if (!images(h).isEmpty()) {
            // the list's logo is the hotel's first picture; a hotel without pictures has none
            o.put("logo", base + "/hotel/union/hotelimg?hid=" + h.getString("hid") + "&n=0");
        }
        JSONArray tags = new JSONArray();
        tags.add(json("content", h.getString("region")));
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
        return json("funnels", funnels);
    }

    private static JSONObject funnel(String key, String name, Map<String, String> options) {
        JSONArray opts = new JSONArray();
        for (Map.Entry<String, String> e : options.entrySet()) {
            opts.add(json("key", e.getKey(), "value", e.getValue()));
        }
        return json("key", key, "name", name, "options", opts);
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
            out.computeIfAbsent(h.getString("region"), k -> new ArrayList<JSONObject>()).add(h);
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
            result.add(json("name", region));
        }
        return json("result", result);
    }

    /** Places whose name contains the keyword: hotels, then areas, then cities; hotels and areas of the city first. */
    private Object autocomplete(String city, String keyword) {
        JSONArray result = new JSONArray();
        if (keyword == null || keyword.trim().isEmpty()) {
            return json("result", result);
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
        return json("result", result);
    }

    private static JSONObject place(String name, String address, String city, double lat, double lnt) {
        return json("name", name, "address", address, "city", city, "lat", String.valueOf(lat), "lnt", String.valueOf(lnt));
    }

    /**
     * The city's places of the type (seed cities' "biz": business areas, "viewp": scenic spots), each with the
     * count and lowest price tonight of the hotels near it, and the city's hotels.
     */
    private Object areas(String city, String type) {
        JSONObject c = data.city(city);
        if (c == null) {
            return fail("暂不支持该城市");
        }
        long now = System.currentTimeMillis();
        List<Date> tonight = nights(time(DAY, now), time(DAY, now + 86400000L));
        JSONArray results = new JSONArray();
        for (JSONObject p : list(c, type)) {
            List<JSONObject> near = data.hotelsNear(p.getDoubleValue("lat"), p.getDoubleValue("lnt"), SEARCH_RADIUS_M);
            long min = Long.MAX_VALUE;
            for (JSONObject h : near) {
                min = Math.min(min, minPrice(h, tonight));
            }
            results.add(json("name", p.getString("name"), "location", p.getString("lat") + "," + p.getString("lnt"),
                    "total", String.valueOf(near.size()), "mpd", min == Long.MAX_VALUE ? "0" : String.valueOf(min)));
        }
        JSONArray hotels = new JSONArray();
        for (JSONObject h : cityHotels(city)) {
            hotels.add(pick(h, "hid", "name", "score", "lat", "lnt"));
        }
        return json("result", json("results", results, "hotels", hotels));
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
        return json("result", json("images", images));
    }

    // ---- detail

    private Object hotelDetail(Req req) {
        JSONObject h = data.hotel(req.param("hid"));
        if (h == null) {
            return fail("酒店不存在");
        }
        if ("1".equals(req.param("type"))) {
            return json("detail", detailInfo(h, req.token()));
        }
        List<Date> nights = nights(req.param("checkIn"), req.param("checkOut"));
        if (nights == null) {
            return fail("离店日期须晚于入住日期");
        }
        JSONObject group = json("checkIn", req.param("checkIn"), "checkOut", req.param("checkOut"),
                "roomStatusChangeTime", now(), "dataStatus", 1);
        JSONArray rooms = new JSONArray();
        for (JSONObject r : list(h, "rooms")) {
            rooms.add(room(r, nights));
        }
        group.put("status", rooms.isEmpty() ? 0 : 1);
        group.put("hdRooms", rooms);
        return json("roomGroup", group);
    }

    private JSONObject detailInfo(JSONObject h, String token) {
        JSONObject d = pick(h, "hid", "fullName=name", "shortName=name");
        d.put("lat", h.getDoubleValue("lat"));
        d.put("lnt", h.getDoubleValue("lnt"));
        pick(d, h, "address", "region", "group=brand");
        d.put("hotelGroupName", brandName(h.getString("brand")));
        d.put("phone", h.getString("phone"));
        d.put("service", services(h));
        d.put("share", json("weiboMessage", h.getString("name") + "，" + h.getString("address") + "，电话" + h.getString("phone")));
        d.put("isFavorite", isFavorite(token, h.getString("hid")) ? 1 : 0);
        d.put("detailChangeTime", "2026-01-15 00:00:00");
        JSONArray imgs = new JSONArray();
        for (int i = 0; i < images(h).size(); i++) {
            imgs.add(json("url", base + "/hotel/union/hotelimg?hid=" + h.getString("hid") + "&n=" + i));
        }
        d.put("hotelImg", json("hotelImgs", imgs));
        d.put("commentDetail", json("detailUrl", base + "/hotel/union/rating?hid=" + h.getString("hid")));
        return d;
    }

    private JSONArray images(JSONObject h) {
        JSONArray colours = extra.getJSONObject("images").getJSONArray(h.getString("hid"));
        return colours == null ? new JSONArray() : colours;
    }

    /** The page of a hotel's rating, which the detail's rating row opens. */
    private static Object rating(JSONObject h) {
        return h == null ? fail("酒店不存在")
                : "<html><body><h3>" + h.getString("name") + "</h3><p>评分 " + h.getString("score") + "</p></body></html>";
    }

    /** The hotel's picture n: a PNG in its seed colour. */
    private Object hotelImage(String hid, int n) throws Exception {
        JSONArray colours = data.hotel(hid) == null ? new JSONArray() : images(data.hotel(hid));
        if (n < 0 || n >= colours.size()) {
            return fail("图片不存在");
        }
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colours.getString(n).substring(1), 16);
        for (int i = 0; i < 64 * 48; i++) {
            img.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JSONObject room(JSONObject r, List<Date> nights) {
        long price = stayPrice(r.getIntValue("price"), nights);
        JSONObject roomPrice = json("symbol", "\uffe5", "price", String.valueOf(price), "priceDesc", String.valueOf(price),
                "priceSuffix", "起", "priceMarket", String.valueOf(Math.round(price * MARKET_FACTOR)));
        // a room with tels is booked by phone only (status 2)
        JSONObject booking = json("roomId", r.getString("roomId"), "ratePlanId", r.getString("roomId") + "-std",
                "status", r.containsKey("tels") ? 2 : 1, "button", r.containsKey("tels") ? "电话预订" : "预订",
                "roomPrice", roomPrice, "tels", r.getJSONArray("tels"));
        JSONArray rates = new JSONArray();
        rates.add(json("roomName", r.getString("name"), "favRoomName", "标准价", "booking", booking.clone()));
        if (r.containsKey("deskRate")) {
            // a rate the hotel lists but books only at its desk: no booking
            rates.add(json("roomName", r.getString("name"), "favRoomName", r.getString("deskRate")));
        }
        return json("roomName", r.getString("name"), "booking", booking, "favorableRooms", rates);
    }

    // ---- favourites and corporate lists (per signed-in user)

    private boolean isFavorite(String token, String hid) {
        JSONObject user = token == null ? null : data.user(token);
        JSONArray fav = user == null ? null : user.getJSONArray("favorites");
        return fav != null && fav.contains(hid);
    }

    private Object favorite(Req req, JSONObject user, boolean add) {
        String hid = req.param("hid");
        if (data.hotel(hid) == null) {
            return fail("酒店不存在");
        }
        synchronized (user) {
            JSONArray fav = array(user, "favorites");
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
        if (data.brand(brand) == null) {
            return fail("品牌不存在");
        }
        JSONObject user = data.user(req.token());
        if (binding != null) {
            if (user == null) {
                return fail("请先登录");
            }
            object(user, "corpBindings").put(brand, binding);
        }
        return corps(data, brand, user);
    }

    /** The corporate list of a brand as the user sees it, each account marked bound (1) or not (0). */
    static JSONObject corps(StubData data, String brand, JSONObject user) {
        JSONObject extra = data.seed().getJSONObject("search");
        JSONArray corps = extra.getJSONObject("corps").getJSONArray(brand);
        JSONObject bindings = user == null ? null : user.getJSONObject("corpBindings");
        String bound = "," + (bindings == null || bindings.getString(brand) == null ? "" : bindings.getString(brand)) + ",";
        JSONArray list = new JSONArray();
        if (corps != null) {
            for (int i = 0; i < corps.size(); i++) {
                JSONObject o = pick(corps.getJSONObject(i), "id", "name");
                o.put("binding", bound.contains("," + o.getString("id") + ",") ? 1 : 0);
                list.add(o);
            }
        }
        return json("brand_type", brand, "nobind_desc", extra.getString("nobindDesc"), "corp_list", list);
    }
}

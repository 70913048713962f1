// Stands in for the app's own server (Constants.unionBaseUrl): its data, in memory.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's state: the seed's cities, brands, hotels with rooms (price per night, yuan),
 * themes, activities and app version, plus users and the tokens signed in as them. Users are
 * JSONObjects that modules may add fields to (balance, cards, orders...). Device tokens (from
 * authdevice) start with "device" and belong to no user.
 */
public final class StubData {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String DAY = "yyyy-MM-dd";
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final JSONObject seed;
    private final List<JSONObject> users = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> usersByToken = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
    private final AtomicLong ids = new AtomicLong(1000);

    private StubData(JSONObject seed) {
        this.seed = seed;
        for (JSONObject u : list(seed, "users")) {
            users.add(u);
        }
    }

    /** Reads stubs/server/seed.json. */
    static StubData load() {
        try {
            return new StubData(JSON.parseObject(new String(file("seed.json"), UTF8), Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stub server's seed", e);
        }
    }

    /** A file of stubs/server: from the project folder, else from the class path. */
    static byte[] file(String name) throws IOException {
        File f = new File("stubs/server/" + name);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        InputStream in = StubData.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException("no stubs/server/" + name);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers the modules share for JSON records

    /** A JSONObject of the pairs key1, value1, key2, value2, ... */
    static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** The keys' values of a record, as strings. */
    static JSONObject pick(JSONObject from, String... keys) {
        return pick(new JSONObject(), from, keys);
    }

    /** Puts the keys' values of a record into another, as strings; a key "to=from" renames. */
    static JSONObject pick(JSONObject into, JSONObject from, String... keys) {
        for (String k : keys) {
            String[] to = k.split("=");
            into.put(to[0], from.getString(to[to.length - 1]));
        }
        return into;
    }

    /** An ordered copy of a record or of a request's parameters. */
    static JSONObject copy(Map<String, ?> from) {
        return new JSONObject(new LinkedHashMap<String, Object>(from));
    }

    /** The objects of the record's array (none when absent). */
    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = o == null ? null : o.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** The record's array, added empty when absent. */
    static JSONArray array(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    /** The record's object, added empty when absent. */
    static JSONObject object(JSONObject o, String key) {
        if (o.getJSONObject(key) == null) {
            o.put(key, new JSONObject());
        }
        return o.getJSONObject(key);
    }

    /** A page: the items [from, to) of the list, both ends kept within it. */
    static JSONArray slice(List<?> all, int from, int to) {
        int a = Math.min(all.size(), Math.max(0, from));
        return new JSONArray(new ArrayList<Object>(all.subList(a, Math.max(a, Math.min(all.size(), to)))));
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    static String first(String a, String b) {
        return empty(a) ? b : a;
    }

    /** The number in s (a "\uffe5" sign dropped), else dflt. */
    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim().replace("\uffe5", ""));
        } catch (Exception e) {
            return dflt;
        }
    }

    static String time(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    static String now() {
        return time(TIME, System.currentTimeMillis());
    }

    /** The nights of a stay [in, out) (yyyy-MM-dd), or null when the dates are missing, malformed or out <= in. */
    static List<Date> nights(String in, String out) {
        if (in == null || out == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
        f.setLenient(false);
        try {
            Date b = f.parse(out);
            List<Date> list = new ArrayList<Date>();
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(in));
            while (c.getTime().before(b)) {
                list.add(c.getTime());
                c.add(Calendar.DATE, 1);
            }
            return list.isEmpty() ? null : list;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The hex SHA-256 of the text: the server's signature. */
    static String sha256(String content) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(content.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    public JSONObject seed() {
        return seed;
    }

    /** A fresh id with the prefix, unique for this server. */
    public String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    // ---- cities, brands, hotels, rooms

    public String cityVersion() {
        return seed.getString("cityVersion");
    }

    /** Each: cityCode, cityName, latitude, longitude (strings), pics, and places "viewp" and "biz" (name, lat, lnt). */
    public List<JSONObject> cities() {
        return list(seed, "cities");
    }

    /** The city with this code or name, or null. */
    public JSONObject city(String codeOrName) {
        JSONObject c = find(cities(), "cityCode", codeOrName);
        return c != null ? c : find(cities(), "cityName", codeOrName);
    }

    /** The city whose centre is nearest to the point. */
    public JSONObject nearestCity(double lat, double lng) {
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JSONObject c : cities()) {
            double d = distance(lat, lng, c.getDoubleValue("latitude"), c.getDoubleValue("longitude"));
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** Each: id, name, type ("fast" or "high"). */
    public List<JSONObject> brands() {
        return list(seed, "brands");
    }

    public JSONObject brand(String id) {
        return find(brands(), "id", id);
    }

    /** Each: hid, name, brand, city (code), lat, lnt, address, phone, score, region, rooms. */
    public List<JSONObject> hotels() {
        return list(seed, "hotels");
    }

    public JSONObject hotel(String hid) {
        return find(hotels(), "hid", hid);
    }

    /** Hotels within radius metres of the point, nearest first; each copy carries "distance" (m). */
    public List<JSONObject> hotelsNear(double lat, double lng, double radiusMetres) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject h : hotels()) {
            double d = distance(lat, lng, h.getDoubleValue("lat"), h.getDoubleValue("lnt"));
            if (d <= radiusMetres) {
                JSONObject copy = copy(h);
                copy.put("distance", Math.round(d));
                out.add(copy);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
            }
        });
        return out;
    }

    /** Each: roomId, name, price (yuan per night). */
    public List<JSONObject> rooms(String hid) {
        return list(hotel(hid), "rooms");
    }

    public JSONObject room(String hid, String roomId) {
        return find(rooms(hid), "roomId", roomId);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- themes, activities, app version

    /** Each: id, version, hotelType, resource (a path on this server). */
    public List<JSONObject> themes() {
        return list(seed, "themes");
    }

    public List<JSONObject> activities() {
        return list(seed, "activities");
    }

    /** latestVersion, minVersion, url, desc; homeRows, the user centre's web rows with their pages. */
    public JSONObject app() {
        return seed.getJSONObject("app");
    }

    // ---- devices, users and tokens

    /** Registers a device and issues its token ("device..."). */
    public synchronized String newDeviceToken(String uuid, String pushToken) {
        String token = nextId("device");
        JSONObject d = new JSONObject();
        d.put("uuid", uuid);
        d.put("pushToken", pushToken);
        d.put("launches", 0);
        devices.put(token, d);
        return token;
    }

    /** The device record of a device token, or null. */
    public synchronized JSONObject device(String token) {
        return token == null ? null : devices.get(token);
    }

    public synchronized List<JSONObject> users() {
        return new ArrayList<JSONObject>(users);
    }

    /** The user signed in with this token, or null (no token, a device token, signed out). */
    public synchronized JSONObject user(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public synchronized JSONObject userByPhone(String phone) {
        return find(users, "phone", phone);
    }

    public synchronized JSONObject userByUid(String uid) {
        return find(users, "uid", uid);
    }

    /** Creates a user with this phone (balance 0). */
    public synchronized JSONObject createUser(String phone) {
        JSONObject u = new JSONObject();
        u.put("uid", nextId("u"));
        u.put("phone", phone);
        u.put("name", "");
        u.put("email", "");
        u.put("idcard", "");
        u.put("cardno", nextId("C"));
        u.put("pointTotal", "0");
        u.put("vipName", "普通会员");
        u.put("balance", 0);
        users.add(u);
        return u;
    }

    /** Issues a new token signed in as the user. */
    public synchronized String signIn(JSONObject user) {
        String token = nextId("t");
        usersByToken.put(token, user);
        return token;
    }

    public synchronized void signOut(String token) {
        usersByToken.remove(token);
    }
}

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's state: the seed's cities, brands, hotels with rooms (price per night, yuan),
 * themes, activities and app version, plus users and the tokens signed in as them. Users are
 * JSONObjects that modules may add fields to (balance, cards, orders...). Device tokens (from
 * authdevice) start with "device" and belong to no user.
 */
public final class StubData {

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

    /** Reads stubs/server/seed.json from the project folder, else seed.json from the class path. */
    static StubData load() {
        File f = new File("stubs/server/seed.json");
        try {
            byte[] bytes;
            if (f.exists()) {
                bytes = Files.readAllBytes(f.toPath());
            } else {
                InputStream in = StubData.class.getResourceAsStream("/seed.json");
                if (in == null) {
                    throw new IOException("no seed.json in " + f.getAbsolutePath() + " or on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                bytes = out.toByteArray();
            }
            return new StubData(JSON.parseObject(new String(bytes, Charset.forName("UTF-8")), Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stub server's seed", e);
        }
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

    /** Each: cityCode, cityName, latitude, longitude (strings), pics. */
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
                JSONObject copy = new JSONObject(new java.util.LinkedHashMap<String, Object>(h));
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

    /** latestVersion, minVersion, url, desc. */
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

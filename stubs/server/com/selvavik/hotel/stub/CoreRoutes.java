// Stands in for the app's own server (Constants.unionBaseUrl): the endpoints used at start-up.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static com.selvavik.hotel.stub.StubData.json;
import static com.selvavik.hotel.stub.StubData.now;
import static com.selvavik.hotel.stub.StubData.pick;

/** Device token, launch record, pull notices, cities, themes, home pictures and version check. */
final class CoreRoutes implements StubServer.Module {

    @Override
    public void install(final StubServer s) {
        final StubData data = s.data();

        // A device token for the app until the user signs in.
        s.route("/user/union/authdevice",
                req -> json("token", data.newDeviceToken(req.param("uuid"), req.param("pushToken"))));

        // Counts the launches of the device and answers with the server time.
        s.route("/system/v1/iamcoming", req -> {
            JSONObject device = data.device(req.token());
            if (device != null) {
                device.put("launches", device.getIntValue("launches") + 1);
            }
            return json("serverTime", now());
        });

        // Badges: "activity" counts the activities on offer; a signed-in user's own notices
        // (field "notices": subject -> {count, hint}, kept by other modules) follow.
        s.route("/system/v1/getpulllist", req -> {
            JSONArray pulls = new JSONArray();
            List<JSONObject> activities = data.activities();
            pulls.add(json("subject", "activity", "count", activities.size(),
                    "hint", activities.isEmpty() ? "" : activities.get(0).getString("title")));
            JSONObject user = data.user(req.token());
            JSONObject notices = user == null ? null : user.getJSONObject("notices");
            if (notices != null) {
                for (String subject : notices.keySet()) {
                    JSONObject n = notices.getJSONObject(subject);
                    pulls.add(json("subject", subject, "count", n.getIntValue("count"), "hint", n.getString("hint")));
                }
            }
            return json("pulls", pulls);
        });

        // The whole list when the app's versionDate differs from the current one, else none.
        s.route("/city/list", req -> {
            String version = data.cityVersion();
            JSONArray cities = new JSONArray();
            if (!version.equals(req.param("versionDate"))) {
                for (JSONObject c : data.cities()) {
                    cities.add(pick(c, "cityCode", "cityName", "latitude", "longitude"));
                }
            }
            return json("versionDate", version, "cities", cities);
        });

        // Theme packages for the hotel type; resource is made absolute on this server.
        s.route("/theme/v1/getThemeList", req -> {
            String type = req.param("hotelType");
            JSONArray result = new JSONArray();
            for (JSONObject t : data.themes()) {
                if (type == null || type.equals(t.getString("hotelType"))) {
                    JSONObject theme = pick(t, "id", "version");
                    theme.put("resource", s.baseUrl() + t.getString("resource"));
                    result.add(theme);
                }
            }
            return json("result", result);
        });

        // The pictures of the city nearest to the caller's position.
        s.route("/home/union/homepage", req -> {
            JSONArray pics = new JSONArray();
            String lat = req.param("lat");
            String lnt = req.param("lnt");
            if (lat != null && lnt != null) {
                JSONObject city = data.nearestCity(Double.parseDouble(lat), Double.parseDouble(lnt));
                if (city != null && city.getJSONArray("pics") != null) {
                    for (Object p : city.getJSONArray("pics")) {
                        JSONObject pic = new JSONObject((JSONObject) p);
                        String url = pic.getString("url");
                        if (url != null && url.startsWith("/")) {
                            pic.put("url", s.baseUrl() + url);
                        }
                        pics.add(pic);
                    }
                }
            }
            return json("hpPics", pics);
        });

        // Compares the app's version (common parameter) with the latest and the oldest supported.
        s.route("/system/v1/checkversion", req -> {
            JSONObject app = data.app();
            String mine = req.param("appversion") != null ? req.param("appversion") : req.param("clientversion");
            String latest = app.getString("latestVersion");
            int upgrade = 0;
            if (mine != null && compareVersions(mine, latest) < 0) {
                upgrade = compareVersions(mine, app.getString("minVersion")) < 0 ? 2 : 1;
            }
            return json("version", latest, "upgrade", upgrade,
                    "url", upgrade == 0 ? "" : s.baseUrl() + app.getString("url"),
                    "desc", upgrade == 0 ? "" : app.getString("desc"));
        });
    }

    /** Compares dotted versions numerically ("2.10" > "2.9"); non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

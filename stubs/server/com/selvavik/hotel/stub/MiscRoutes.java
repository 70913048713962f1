// Stands in for the app's own server (Constants.unionBaseUrl): hotel comments with their tags and
// photos, the comment tag choices, the theme packages that /theme/v1/getThemeList names, and the
// web-action report.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.selvavik.hotel.stub.StubData.*;
import static com.selvavik.hotel.stub.StubServer.fail;

public final class MiscRoutes implements StubServer.Module {

    static final String AAPT = "aapt";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    @Override
    public void install(final StubServer s) {
        final State state = new State(s, s.data().seed().getJSONObject("misc"));

        // One page of a hotel's comments: the app users' (newest first), then other sites'.
        s.route("/innmall_comments/v1/hotelist", req -> {
            String hid = req.param("hid");
            if (hid == null || s.data().hotel(hid) == null) {
                return fail("酒店不存在");
            }
            return state.page(hid, parseInt(req.param("pagesize"), 20), parseInt(req.param("pagemax"), 0));
        });

        // Preset tags, and the caller's own tags from the comments it made.
        s.route("/innmall_comments/v1/ragslist", req -> state.tagChoices(req.token()));

        // A new comment: the "comment" JSON, with an optional photo file "image".
        s.route("/innmall_comments/v1/add", req -> state.add(req.param("comment"), req.file("image"), req.token()));

        s.route("/innmall_comments/v1/photo", req -> {
            byte[] photo = state.photo(req.param("id"));
            return photo != null ? photo : fail("图片不存在");
        });

        // Each theme's package, built from stubs/server/theme on first request.
        for (JSONObject theme : s.data().themes()) {
            s.route(theme.getString("resource"), req -> themePackage());
        }

        s.route("/webcfg/v1/webreport", req -> {
            if (req.param("action") == null || req.param("channel_id") == null) {
                return fail("参数错误");
            }
            state.reports.add(copy(req.params()));
            return new JSONObject();
        });
    }

    private static byte[] builtTheme;

    /** aapt packs stubs/server/theme (package com.union.hotel.theme) into an APK, once. */
    static synchronized byte[] themePackage() throws Exception {
        if (builtTheme == null) {
            File src = Files.createTempDirectory("themesrc").toFile();
            new File(src, "res/values").mkdirs();
            for (String name : new String[] { "AndroidManifest.xml", "res/values/colors.xml" }) {
                Files.write(new File(src, name).toPath(), file("theme/" + name));
            }
            File out = File.createTempFile("theme", ".apk");
            Process p = new ProcessBuilder(AAPT, "package", "-f", "-M", new File(src, "AndroidManifest.xml").getPath(),
                    "-S", new File(src, "res").getPath(), "-I", FRAMEWORK, "-F", out.getPath())
                    .redirectErrorStream(true).start();
            String log = new String(readAll(p.getInputStream()), UTF8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException("aapt failed: " + log);
            }
            builtTheme = Files.readAllBytes(out.toPath());
            out.delete();
        }
        return builtTheme;
    }

    /** Comments per hotel, their photos, the tags each user used, the web reports. */
    static final class State {
        final StubServer server;
        final JSONObject seed;
        final Map<String, List<JSONObject>> summars = new HashMap<String, List<JSONObject>>();
        final Map<String, byte[]> photos = new HashMap<String, byte[]>();
        final Map<String, List<JSONObject>> userTags = new HashMap<String, List<JSONObject>>();
        final List<JSONObject> reports = new ArrayList<JSONObject>();
        int nextPhoto = 1;

        State(StubServer server, JSONObject seed) {
            this.server = server;
            this.seed = seed;
        }

        /** usedtags "服务:4.6,位置:4.8,…" and sorce, their mean to one decimal. */
        synchronized JSONObject page(String hid, int size, int page) {
            JSONObject out = new JSONObject();
            JSONObject aspects = seed.getJSONObject("aspects").getJSONObject(hid);
            if (aspects != null && !aspects.isEmpty()) {
                StringBuilder tags = new StringBuilder();
                double sum = 0;
                for (Map.Entry<String, Object> e : aspects.entrySet()) {
                    double v = ((Number) e.getValue()).doubleValue();
                    sum += v;
                    tags.append(tags.length() > 0 ? "," : "").append(e.getKey()).append(':').append(v);
                }
                out.put("usedtags", tags.toString());
                out.put("sorce", String.format("%.1f", sum / aspects.size()));
            }
            List<Object> own = new ArrayList<Object>(summars.getOrDefault(hid, new ArrayList<JSONObject>()));
            Collections.reverse(own);
            JSONArray crawled = seed.getJSONObject("crawlers").getJSONArray(hid);
            int from = page * size - own.size();
            out.put("summars", slice(own, page * size, (page + 1) * size));
            out.put("crawlers", slice(crawled == null ? new JSONArray() : crawled, from, from + size));
            return out;
        }

        synchronized JSONObject tagChoices(String token) {
            JSONObject user = server.data().user(token);
            List<JSONObject> mine = user == null ? null : userTags.get(user.getString("uid"));
            return json("tags", seed.getJSONArray("tags"), "tagu", mine == null ? new JSONArray() : mine);
        }

        synchronized JSONObject add(String text, byte[] image, String token) {
            JSONObject comment;
            try {
                comment = text == null ? null : JSON.parseObject(text);
            } catch (Exception e) {
                comment = null;
            }
            if (comment == null) {
                return fail("评论格式错误");
            }
            String hid = comment.getString("hid");
            if (hid == null || server.data().hotel(hid) == null) {
                return fail("酒店不存在");
            }
            String content = comment.getString("content");
            JSONArray tags = comment.getJSONArray("tags");
            if ((content == null || content.trim().isEmpty()) && image == null && (tags == null || tags.isEmpty())) {
                return fail("评论内容不能为空");
            }
            JSONObject user = server.data().user(token);
            JSONObject summar = new JSONObject(new LinkedHashMap<String, Object>());
            summar.put("username", user != null && user.getString("name") != null && !user.getString("name").isEmpty()
                    ? user.getString("name") : "匿名用户");
            summar.put("content", content);
            summar.put("created_time", comment.getString("created_time") != null ? comment.getString("created_time")
                    : now());
            summar.put("vated", comment.getString("vated"));
            summar.put("order_id", comment.getString("order_id"));
            summar.put("chamber", comment.getString("chamber"));
            summar.put("tags", tags == null ? new JSONArray() : tags);
            if (image != null) {
                String id = String.valueOf(nextPhoto++);
                photos.put(id, image);
                summar.put("imgurl", server.baseUrl() + "/innmall_comments/v1/photo?id=" + id);
            }
            summars.computeIfAbsent(hid, k -> new ArrayList<JSONObject>()).add(summar);
            if (user != null && tags != null) {
                List<JSONObject> mine = userTags.computeIfAbsent(user.getString("uid"), k -> new ArrayList<JSONObject>());
                for (Object t : tags) {
                    JSONObject own = pick((JSONObject) t, "name", "kind");
                    if (!mine.contains(own)) {
                        mine.add(own);
                    }
                }
            }
            return json("msg", "评论成功");
        }

        synchronized byte[] photo(String id) {
            return id == null ? null : photos.get(id);
        }
    }
}

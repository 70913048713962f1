// Stands in for the app's own server (Constants.unionBaseUrl): hotel comments with their tags and
// photos, the comment tag choices, the theme packages that /theme/v1/getThemeList names, and the
// web-action report.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MiscRoutes implements StubServer.Module {

    static final String AAPT = "aapt";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    @Override
    public void install(final StubServer s) {
        final State state = new State(s, s.data().seed().getJSONObject("misc"));

        // One page of a hotel's comments: the app users' (newest first), then other sites'.
        s.route("/innmall_comments/v1/hotelist", new Route() {
            @Override
            public Object handle(Req req) {
                String hid = req.param("hid");
                if (hid == null || s.data().hotel(hid) == null) {
                    return fail("酒店不存在");
                }
                int size = parseInt(req.param("pagesize"), 20);
                int page = parseInt(req.param("pagemax"), 0);
                return state.page(hid, size, page);
            }
        });

        // Preset tags, and the caller's own tags from the comments it made.
        s.route("/innmall_comments/v1/ragslist", new Route() {
            @Override
            public Object handle(Req req) {
                return state.tagChoices(req.token());
            }
        });

        // A new comment: the "comment" JSON, with an optional photo file "image".
        s.route("/innmall_comments/v1/add", new Route() {
            @Override
            public Object handle(Req req) {
                return state.add(req.param("comment"), req.file("image"), req.token());
            }
        });

        s.route("/innmall_comments/v1/photo", new Route() {
            @Override
            public Object handle(Req req) {
                byte[] photo = state.photo(req.param("id"));
                return photo != null ? photo : fail("图片不存在");
            }
        });

        // Each theme's package, built from stubs/server/theme on first request.
        for (final JSONObject theme : s.data().themes()) {
            s.route(theme.getString("resource"), new Route() {
                @Override
                public Object handle(Req req) throws Exception {
                    return themePackage();
                }
            });
        }

        s.route("/webcfg/v1/webreport", new Route() {
            @Override
            public Object handle(Req req) {
                if (req.param("action") == null || req.param("channel_id") == null) {
                    return fail("参数错误");
                }
                state.reports.add(new JSONObject(new LinkedHashMap<String, Object>(req.params())));
                return new JSONObject();
            }
        });
    }

    static JSONObject fail(String msg) {
        JSONObject out = new JSONObject();
        out.put("stat", 0);
        out.put("msg", msg);
        return out;
    }

    static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }


    /** A file of stubs/server: from the project folder, else from the class path. */
    static byte[] stubFile(String name) throws IOException {
        File f = new File("stubs/server/" + name);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        InputStream in = MiscRoutes.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException("no stubs/server/" + name);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] builtTheme;

    /** aapt packs stubs/server/theme (package com.union.hotel.theme) into an APK, once. */
    static synchronized byte[] themePackage() throws Exception {
        if (builtTheme == null) {
            File src = Files.createTempDirectory("themesrc").toFile();
            new File(src, "res/values").mkdirs();
            for (String name : new String[] { "AndroidManifest.xml", "res/values/colors.xml" }) {
                Files.write(new File(src, name).toPath(), stubFile("theme/" + name));
            }
            File out = File.createTempFile("theme", ".apk");
            Process p = new ProcessBuilder(AAPT, "package", "-f", "-M", new File(src, "AndroidManifest.xml").getPath(),
                    "-S", new File(src, "res").getPath(), "-I", FRAMEWORK, "-F", out.getPath())
                    .redirectErrorStream(true).start();
            String log = new String(readAll(p.getInputStream()), "UTF-8");
            if (p.waitFor() != 0) {
                throw new IllegalStateException("aapt failed: " + log);
            }
            builtTheme = Files.readAllBytes(out.toPath());
            out.delete();
        }
        return builtTheme;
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
            List<JSONObject> own = summars.containsKey(hid) ? summars.get(hid) : new ArrayList<JSONObject>();
            JSONArray crawled = seed.getJSONObject("crawlers").getJSONArray(hid);
            int ownCount = own.size();
            int total = ownCount + (crawled == null ? 0 : crawled.size());
            JSONArray pageOwn = new JSONArray();
            JSONArray pageCrawled = new JSONArray();
            for (int i = Math.max(0, page) * size; i < total && i < (page + 1) * size; i++) {
                if (i < ownCount) {
                    pageOwn.add(own.get(ownCount - 1 - i));
                } else {
                    pageCrawled.add(crawled.get(i - ownCount));
                }
            }
            out.put("summars", pageOwn);
            out.put("crawlers", pageCrawled);
            return out;
        }

        synchronized JSONObject tagChoices(String token) {
            JSONObject out = new JSONObject();
            out.put("tags", seed.getJSONArray("tags"));
            JSONObject user = server.data().user(token);
            List<JSONObject> mine = user == null ? null : userTags.get(user.getString("uid"));
            out.put("tagu", mine == null ? new JSONArray() : mine);
            return out;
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
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            summar.put("vated", comment.getString("vated"));
            summar.put("order_id", comment.getString("order_id"));
            summar.put("chamber", comment.getString("chamber"));
            summar.put("tags", tags == null ? new JSONArray() : tags);
            if (image != null) {
                String id = String.valueOf(nextPhoto++);
                photos.put(id, image);
                summar.put("imgurl", server.baseUrl() + "/innmall_comments/v1/photo?id=" + id);
            }
            if (!summars.containsKey(hid)) {
                summars.put(hid, new ArrayList<JSONObject>());
            }
            summars.get(hid).add(summar);
            if (user != null && tags != null) {
                String uid = user.getString("uid");
                if (!userTags.containsKey(uid)) {
                    userTags.put(uid, new ArrayList<JSONObject>());
                }
                for (Object t : tags) {
                    JSONObject tag = (JSONObject) t;
                    JSONObject own = new JSONObject();
                    own.put("name", tag.getString("name"));
                    own.put("kind", tag.getString("kind"));
                    if (!userTags.get(uid).contains(own)) {
                        userTags.get(uid).add(own);
                    }
                }
            }
            JSONObject out = new JSONObject();
            out.put("msg", "评论成功");
            return out;
        }

        synchronized byte[] photo(String id) {
            return id == null ? null : photos.get(id);
        }
    }
}

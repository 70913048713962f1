// Stands in for the app's own server (every endpoint under Constants.unionBaseUrl), on 127.0.0.1.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static com.selvavik.hotel.stub.StubData.UTF8;
import static com.selvavik.hotel.stub.StubData.json;
import static com.selvavik.hotel.stub.StubData.readAll;

/**
 * JDK HttpServer on 127.0.0.1, a free port. start() installs every module in MODULES and points
 * Constants.unionBaseUrl at the server. State lives in data(), seeded from stubs/server/seed.json.
 */
public final class StubServer {

    /** One area's endpoints; install() calls route() for each of them. */
    public interface Module {
        void install(StubServer s);
    }

    /** Every module of the stand-in; each area adds its one line. */
    static final Module[] MODULES = {
            new CoreRoutes(),
            new OrderRoutes(),
            new BrandSiteRoutes(),
            new MiscRoutes(),
            new SearchRoutes(),
            new AccountRoutes(),
    };

    private final HttpServer http;
    private final StubData data;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();

    private StubServer(HttpServer http, StubData data) {
        this.http = http;
        this.data = data;
    }

    public static StubServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            StubServer server = new StubServer(http, StubData.load());
            for (Module m : MODULES) {
                m.install(server);
            }
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            Constants.unionBaseUrl = server.baseUrl();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public StubData data() {
        return data;
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** Handles a request for the record found for it (the signed-in user, a brand site's member...). */
    public interface UserRoute {
        Object handle(Req req, JSONObject user) throws Exception;
    }

    /** A path for the signed-in user only; other callers get "请先登录". */
    public void route(String path, final UserRoute r) {
        route(path, req -> {
            JSONObject user = data.user(req.token());
            return user == null ? fail("请先登录") : r.handle(req, user);
        });
    }

    /** The answer of a refused request (stat 0). */
    static JSONObject fail(String msg) {
        return json("stat", 0, "msg", msg);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = routes.get(path);
        int code = 200;
        String out;
        String type = "application/json; charset=utf-8";
        byte[] raw = null;
        if (route == null) {
            code = 404;
            out = "no such endpoint: " + path;
            type = "text/plain; charset=utf-8";
        } else {
            try {
                Req req = parse(ex, path);
                Object result = route.handle(req);
                // A byte[] (a photo, a package) goes out as it is (misc helper's addition), a String as a page.
                raw = result instanceof byte[] ? (byte[]) result : null;
                type = raw != null ? "application/octet-stream" : result instanceof String ? "text/html; charset=utf-8" : type;
                out = raw != null ? "" : render(result);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = String.valueOf(e);
                type = "text/plain; charset=utf-8";
            }
        }
        byte[] bytes = raw != null ? raw : out.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String render(Object result) {
        if (result instanceof String) {
            return (String) result;
        }
        JSONObject json;
        if (result instanceof Map) {
            json = new JSONObject(new LinkedHashMap<String, Object>());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) result).entrySet()) {
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            json = result == null ? new JSONObject() : (JSONObject) JSON.toJSON(result);
        }
        if (!json.containsKey("stat")) {
            json.put("stat", 1);
        }
        if (!json.containsKey("msg")) {
            json.put("msg", "");
        }
        return JSON.toJSONString(json);
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null) {
            if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, boundaryOf(contentType), params, files);
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, UTF8), params);
            }
        }
        return new Req(ex.getRequestMethod(), path, params, files);
    }

    private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Splits the body at "--boundary"; each part has headers, a blank line, then its bytes. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, UTF8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attr) {
        String key = " " + attr + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = headers.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

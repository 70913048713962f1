// Stands in for the app's own server (Constants.unionBaseUrl): one request as a handler sees it.
package com.selvavik.hotel.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query, form and multipart parameters merged (body values win), plus multipart files. */
public final class Req {
    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;

    Req(String method, String path, Map<String, String> params, Map<String, byte[]> files) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.files = files;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
    }

    /** The caller's token, from the common parameters every app request carries. */
    public String token() {
        return params.get("token");
    }

    /** The bytes of a multipart file field, or null. */
    public byte[] file(String field) {
        return files.get(field);
    }
}

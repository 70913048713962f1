/*
 * Executes one named action from a brand's rule config as a background task. doInBackground looks
 * up the rule, merges the saved FormSaver values with the caller's params, then runs the steps in
 * order and stops at the first one that leaves status 0. Each web step sends a templated GET or
 * POST through a per-brand OkHttpClient that uses CookieFetcher's cookie manager. Values a step
 * extracts by regex, JSON copy or JSON path go into the result, and later steps can use them. The
 * outcome is stored in volatile fields; responseHandler and refreshCallback are called from
 * doInBackground itself, while onPostExecute feeds the other callbacks, shows an error when no
 * callback handles a failure, and releases the progress dialog if this task owns it.
 */
package com.selvavik.hotel.webhacker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.webhacker.fetcher.CookieFetcher;
import com.selvavik.hotel.widget.PopupDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one action (login, get_userinfo, verify_order, create_order, query_order, ...) on a hotel
 * brand's website, following the steps of the brand's rule config that the app server hands out:
 * {"id", "rule", "version", "actions": {name: {"steps": [step, ...]}}}. A step is
 * {"method", "url", "form": {k: template}, "formAll", "extract": {key: json.path}, "regex":
 * {key: pattern}, "copy": json.path, "statusKey", "msgKey", "interactive"}; templates use ${key}
 * from the params. "interactive" is a page the user fills in: a step of its own, or beside a url
 * where the site refuses the values at hand, and the step then runs again with the page's values.
 * The result is a Map with status 1 on success; session.* values and the page's values are saved
 * in the brand's FormSaver.
 */
public class WebActionTask extends BaseTask {
    /**
     * Matches ${name} placeholders; group 1 is the key looked up in the values map, e.g.
     * "${username}" looks up username.
     */
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");
    /**
     * One client per brand id, built on first use and reused by every later task for that brand;
     * all access is synchronized on the map.
     */
    private static final Map<Integer, OkHttpClient> CLIENTS = new HashMap<Integer, OkHttpClient>();
    /**
     * Maps a shared progress dialog to the task that registered it last; only that task dismisses
     * it. Weak keys let a dialog that is no longer referenced drop out.
     */
    private static final Map<PopupDialog, WebActionTask> DIALOG_OWNER = new WeakHashMap<PopupDialog, WebActionTask>();

    private final String action;
    private final int brandId;
    /**
     * Caller-supplied values; in doInBackground they override FormSaver values that have the same
     * key.
     */
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private WebActionCallback webCallback;
    private WebActionCallback resultCallback;
    private WebResponseHandler responseHandler;
    private WebResponseHandler refreshCallback;
    private UserInfoCallback userInfoCallback;
    private PriceFetchCallback priceCallback;
    private WebFailCallback failCallback;
    private boolean silent;
    private boolean updateForm;
    private boolean grabMode;
    private boolean fromWebView;
    private boolean showDialog;
    private PopupDialog dialog;

    /**
     * Set in doInBackground and read in onPostExecute and the getters; volatile makes the writes
     * visible to the reading thread.
     */
    private volatile int resultStatus;
    private volatile String resultMsg;
    private volatile HashMap<String, Object> resultMap;

    protected WebActionTask(Context context, String action, int brandId) {
        super(context, false);
        this.action = action;
        this.brandId = brandId;
    }

    public static WebActionTask create(Context context, String action, int brandId) {
        return new WebActionTask(context, action, brandId);
    }

    public static WebActionTask create(Context context, String action, String rule) {
        // An unknown rule name gives brand id -1, and the action then reports unsupported unless a
        // config exists under that id.
        return new WebActionTask(context, action, BrandHelper.getBrandId(rule));
    }

    public String getAction() {
        return action;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public HashMap<String, Object> getResultMap() {
        return resultMap;
    }

    public void setParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach the values of the next
     * run.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    /** The user info read for binding a card: the brand site is told where the call comes from. */
    public void prepareUserInfo() {
        params.put("from", "bindcard");
    }

    public void setCallback(WebActionCallback callback) {
        this.webCallback = callback;
    }

    public void setResultListener(WebActionCallback callback) {
        this.resultCallback = callback;
    }

    public void setResponseHandler(WebResponseHandler handler) {
        this.responseHandler = handler;
    }

    public void setRefreshCallback(WebResponseHandler handler) {
        this.refreshCallback = handler;
    }

    public void setUserInfoCallback(UserInfoCallback callback) {
        this.userInfoCallback = callback;
    }

    public void setPriceCallback(PriceFetchCallback callback) {
        this.priceCallback = callback;
    }

    public void setFailCallback(WebFailCallback callback) {
        this.failCallback = callback;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setUpdateForm(boolean updateForm) {
        this.updateForm = updateForm;
    }

    public boolean isUpdateForm() {
        return updateForm;
    }

    public void setGrabMode(boolean grabMode) {
        this.grabMode = grabMode;
    }

    public void setFromWebView(boolean fromWebView) {
        this.fromWebView = fromWebView;
    }

    public void showDialog() {
        showDialog = true;
    }

    @Override
    public void setShowProgress(boolean show) {
        // Only records the request; the dialog is created and shown in onPreExecute.
        showDialog = show;
    }

    /** Shares a dialog another task showed; it stays up until the last task holding it ends. */
    public void setProgressDialog(PopupDialog dialog) {
        // The last task to register takes ownership, so an earlier holder's releaseDialog leaves
        // the dialog up and this task's releaseDialog dismisses it.
        this.dialog = dialog;
        if (dialog != null) {
            synchronized (DIALOG_OWNER) {
                DIALOG_OWNER.put(dialog, this);
            }
        }
    }

    public PopupDialog getProgressDialog() {
        return dialog;
    }

    @Override
    protected void onPreExecute() {
        Context ctx = getContext();
        // A dialog is created only for an Activity context that is not finishing; with any other
        // context the task runs without one.
        if (dialog == null && showDialog && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            setProgressDialog(new PopupDialog(ctx));
        }
        if (dialog != null && showDialog && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                // window gone
            }
        }
    }

    @Override
    protected Object doInBackground() throws Exception {
        // Falls back to the application instance when the task holds no context.
        Context ctx = getContext() != null ? getContext() : InnmallApp.getInstance();
        HashMap<String, Object> result = new HashMap<String, Object>();
        int status = 0;
        String msg = null;
        WebHackerManager.getInstance(ctx).ensureLoaded();
        JSONObject session = WebSessionHelper.getInstance(ctx).getSession(brandId);
        JSONObject actions = session == null ? null : session.getJSONObject("actions");
        JSONObject rule = actions == null ? null : actions.getJSONObject(action);
        // A missing session, a missing actions object or a missing named action all give status 0
        // and the unsupported message, and no report is sent.
        if (rule == null) {
            msg = "unsupported";
        } else {
            FormSaver saver = FormSaver.getInstance(ctx, brandId);
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.putAll(saver.getAll());
            // Order matters: params go in after the saved values, so a caller's key wins, e.g. a
            // passed username replaces the saved one.
            values.putAll(params);
            status = 1;
            // Values the user entered on interactive pages across all steps; they are saved at the
            // end only if the whole action succeeds.
            HashMap<String, Object> typed = new HashMap<String, Object>();
            JSONArray steps = rule.getJSONArray("steps");
            // The loop ends after the first step that leaves status 0; a rule without steps
            // succeeds with an empty result.
            for (int i = 0; steps != null && i < steps.size() && status == 1; i++) {
                JSONObject step = steps.getJSONObject(i);
                boolean web = !TextUtils.isEmpty(step.getString("url"));
                if (web) {
                    msg = runStep(step, values, result);
                    status = msg == null ? 1 : 0;
                }
                // An interactive page opens when the step has no url, or when its web request
                // failed; after a successful web request it is skipped.
                if (!TextUtils.isEmpty(step.getString("interactive")) && (!web || status != 1)) {
                    status = runInteractive(ctx, fill(step.getString("interactive"), values, true), typed);
                    msg = status == 1 ? null : "已取消";
                    result.putAll(typed);
                    values.putAll(typed);
                    // With the page's values merged in, the same web step is sent a second time,
                    // and that outcome decides the step.
                    if (status == 1 && web) {
                        msg = runStep(step, values, result);
                        status = msg == null ? 1 : 0;
                    }
                }
                // Everything extracted so far becomes available to later steps' templates and
                // replaces earlier values that have the same key.
                values.putAll(result);
            }
            if (status == 1) {
                for (Map.Entry<String, Object> e : result.entrySet()) {
                    // Only session.* results with a non-null value are persisted, and only after
                    // the whole action has succeeded.
                    if (e.getKey().startsWith("session.") && e.getValue() != null) {
                        saver.save(e.getKey(), e.getValue());
                    }
                }
                // what the user typed on the page is kept once the site took it (verification codes never)
                for (Map.Entry<String, Object> e : typed.entrySet()) {
                    if (!e.getKey().contains("verify") && !e.getKey().contains("vcode") && e.getValue() != null) {
                        saver.save(e.getKey(), e.getValue());
                    }
                }
            }
            // The report is sent for success and failure alike, but never for the unsupported
            // case.
            report(ctx, session, status, msg);
        }
        resultStatus = status;
        resultMsg = msg;
        resultMap = result;
        // These two handlers are called from doInBackground, before onPostExecute and its
        // callbacks run.
        if (responseHandler != null) {
            responseHandler.onResponse(result, this, status);
        }
        if (refreshCallback != null) {
            refreshCallback.onResponse(result, this, status);
        }
        return result;
    }

    /** One HTTP step; returns null on success or the failure message. */
    private String runStep(JSONObject step, Map<String, Object> values, Map<String, Object> result) throws Exception {
        // Placeholders in the url are URL-encoded; form values are passed raw because
        // FormEncodingBuilder encodes them itself.
        String url = fill(step.getString("url"), values, true);
        Request.Builder request = new Request.Builder().url(url);
        // Any method other than POST leaves the builder's default GET, which sends no body.
        if ("POST".equalsIgnoreCase(step.getString("method"))) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            // With formAll, every String or Number value is sent; maps, lists and other types are
            // skipped.
            if (step.getBooleanValue("formAll")) {
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    if (e.getValue() instanceof String || e.getValue() instanceof Number) {
                        form.add(e.getKey(), e.getValue().toString());
                    }
                }
            }
            JSONObject fields = step.getJSONObject("form");
            if (fields != null) {
                // Explicit fields are added after formAll's, so a key present in both is sent
                // twice.
                for (String k : fields.keySet()) {
                    form.add(k, fill(fields.getString(k), values, false));
                }
            }
            form.add("client_action", action);
            request.post(form.build());
        }
        Response response = client().newCall(request.build()).execute();
        // The body is read before the status check so the response is consumed even on failure,
        // e.g. a 404 returns the message with code 404.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            return "网站访问失败(" + response.code() + ")";
        }
        JSONObject json = null;
        try {
            Object parsed = JSON.parse(body);
            // A JSON array or scalar leaves json null, just like HTML, so only the regex rules
            // apply.
            json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (Exception e) {
            // an HTML page: regex only
        }
        JSONObject regex = step.getJSONObject("regex");
        if (regex != null) {
            for (String k : regex.keySet()) {
                // Each pattern's group 1 is taken; a pattern that does not match leaves that key
                // unset.
                String v = HtmlUtils.matchGroup(body, regex.getString(k), 1);
                if (v != null) {
                    result.put(k, v);
                }
            }
        }
        if (json != null) {
            String copy = step.getString("copy");
            if (!TextUtils.isEmpty(copy) && path(json, copy) instanceof Map) {
                // copy merges every entry of the object at that path into the result.
                result.putAll((Map<String, Object>) path(json, copy));
            }
            JSONObject extract = step.getJSONObject("extract");
            if (extract != null) {
                for (String k : extract.keySet()) {
                    Object v = path(json, extract.getString(k));
                    if (v != null) {
                        result.put(k, v);
                    }
                }
            }
            // The status value is compared as text, so 1 and "1" both pass; if the key is absent
            // the step counts as success, e.g. {"status":0,"msg":"x"} fails with "x".
            String statusKey = step.containsKey("statusKey") ? step.getString("statusKey") : "status";
            if (json.containsKey(statusKey) && !"1".equals(String.valueOf(json.get(statusKey)))) {
                String msgKey = step.containsKey("msgKey") ? step.getString("msgKey") : "msg";
                String m = json.getString(msgKey);
                // ErrorMsg is put even when the message is null, and a fixed failure text is then
                // returned instead.
                result.put("ErrorMsg", m);
                return TextUtils.isEmpty(m) ? "网站返回失败" : m;
            }
        }
        return null;
    }

    /** Opens the brand page for the user and waits until the page hands the values back. */
    private int runInteractive(Context ctx, String url, Map<String, Object> result) throws InterruptedException {
        // The session is registered with the app under WebViewActivity before the page opens, and
        // the wait below reads its fields.
        WebHackerSession session = new WebHackerSession();
        InnmallApp.getInstance().putInstance(session, WebViewActivity.class);
        WebViewActivity.openWithControllers(ctx, url, null, null, brandId, 0);
        synchronized (session) {
            long end = System.currentTimeMillis() + 5 * 60 * 1000L;
            // Waits in one-second slices, so cancellation or the five-minute limit is noticed even
            // if nobody calls notify.
            while (session.resultParams == null && !session.cancelled && System.currentTimeMillis() < end) {
                session.wait(1000L);
            }
        }
        // Cancellation or a timeout gives 0 and adds no values; otherwise the page's values are
        // kept even when proceed is false.
        if (session.cancelled || session.resultParams == null) {
            return 0;
        }
        result.putAll(session.resultParams);
        return session.proceed ? 1 : 0;
    }

    private OkHttpClient client() {
        synchronized (CLIENTS) {
            OkHttpClient client = CLIENTS.get(brandId);
            if (client == null) {
                client = new OkHttpClient();
                client.setConnectTimeout(15, TimeUnit.SECONDS);
                client.setReadTimeout(20, TimeUnit.SECONDS);
                // The client's cookie handler is the brand's CookieFetcher cookie manager, so
                // every client request uses those cookies.
                client.setCookieHandler(CookieFetcher.getInstance(InnmallApp.getInstance(), brandId).getCookieManager());
                CLIENTS.put(brandId, client);
            }
            return client;
        }
    }

    private static Object path(JSONObject json, String path) {
        // A literal key that contains dots wins over traversal; otherwise the path is split on
        // dots, and a non-object partway gives null, e.g. "data.user.name".
        if (json.containsKey(path)) {
            return json.get(path);
        }
        Object cur = json;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof JSONObject)) {
                return null;
            }
            cur = ((JSONObject) cur).get(part);
        }
        return cur;
    }

    private static String fill(String template, Map<String, Object> values, boolean encode) {
        if (template == null) {
            return "";
        }
        Matcher m = VAR.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = values.get(m.group(1));
            // A missing value becomes an empty string, e.g. "id=${x}" with no x gives "id=".
            String s = v == null ? "" : v.toString();
            if (encode) {
                try {
                    s = URLEncoder.encode(s, "UTF-8");
                } catch (Exception e) {
                    // UTF-8 is always there
                }
            }
            // quoteReplacement keeps any $ or backslash in a value literal instead of reading it
            // as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(s));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private void report(Context ctx, JSONObject session, int status, String msg) {
        // Grab mode sends no report at all.
        if (grabMode) {
            return;
        }
        try {
            // The saved username, brand id, action, source ("webview" or "engine"), config version
            // and status go to the server.
            ApiRequests.submitWebReport(FormSaver.getInstance(ctx, brandId).getValue("username"), String.valueOf(brandId), action,
                    fromWebView ? "webview" : "engine", "0", session.getString("version"), String.valueOf(status), "",
                    "", "", msg == null ? "" : msg);
        } catch (Exception e) {
            // the report is best effort
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        Map<String, Object> map = resultMap;
        int status = resultStatus;
        String msg = resultMsg;
        // resultMap is still null when doInBackground threw before its end, so the task is
        // reported as a network failure.
        if (map == null) {
            map = new HashMap<String, Object>();
            status = 0;
            msg = "网络不给力，请稍后重试~";
        }
        try {
            // Every callback that is set receives the same map, status and message, in this fixed
            // order.
            if (userInfoCallback != null) {
                userInfoCallback.onUserInfoLoaded(map, this, status);
            }
            if (priceCallback != null) {
                priceCallback.onPriceFetched(map, this, status, msg);
            }
            if (webCallback != null) {
                webCallback.onResponse(map, this, status, msg);
            }
            if (resultCallback != null) {
                resultCallback.onResponse(map, this, status, msg);
            }
            // The default error display appears only when there is no failCallback, the task is
            // not silent, and no web, result or price callback is set; a userInfoCallback alone
            // does not suppress it.
            if (status != 1) {
                if (failCallback != null) {
                    failCallback.onWebFail(map, this, status, msg);
                } else if (!silent && webCallback == null && resultCallback == null && priceCallback == null
                        && getContext() != null) {
                    WebErrorHandler.handle(getContext(), msg, map);
                }
            }
        } finally {
            // finally releases the dialog even if a callback throws.
            releaseDialog();
        }
    }

    private void releaseDialog() {
        if (dialog == null) {
            return;
        }
        synchronized (DIALOG_OWNER) {
            // A task that no longer owns the dialog leaves it up for the owner to dismiss.
            if (DIALOG_OWNER.get(dialog) != this) {
                return;
            }
            DIALOG_OWNER.remove(dialog);
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // window gone
        }
    }
}

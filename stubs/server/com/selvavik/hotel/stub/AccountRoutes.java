// Stands in for the app's own server (Constants.unionBaseUrl): accounts, wallet and balance, member cards.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Users by phone (StubData) with their passwords and profiles; the image captcha and SMS codes it
 * issues, prints and checks; favourites, customer-service messages, the user centre rows; the
 * balance with its trades (user field "trades", plus the orders the balance paid) and recharges
 * (an Alipay notify of a recharge the server signed); member cards bound to each user (field
 * "cards", brand type -> card), checked against the brand sites' accounts.
 */
public final class AccountRoutes implements StubServer.Module {
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> creditedTrades = new HashSet<String>();
    private final Random random = new Random();

    private static AccountRoutes instance;

    /** The captcha last issued to a caller (by token, "" without one), as the server printed it. */
    public static String captcha(String token) {
        synchronized (instance) {
            return instance.captchas.get(token == null ? "" : token);
        }
    }

    /** The SMS code last texted to a phone, as the server printed it. */
    public static String smsCode(String phone) {
        synchronized (instance) {
            return instance.smsCodes.get(phone);
        }
    }

    @Override
    public void install(final StubServer s) {
        final StubData data = s.data();
        final AccountRoutes self = this;
        synchronized (this) {
            captchas.clear();
            smsCodes.clear();
            creditedTrades.clear();
        }
        instance = this;

        // ---- login by phone: image captcha, then an SMS code, then authphone
        s.route("/user/v1/alidatecode", new Route() {
            @Override
            public Object handle(Req req) {
                String key = key(req);
                String code = digits(4);
                synchronized (self) {
                    captchas.put(key, code);
                }
                System.out.println("[stub] captcha for " + key + ": " + code);
                JSONObject result = new JSONObject();
                result.put("codeUrl", s.baseUrl() + "/user/v1/captcha?key=" + key);
                JSONObject out = new JSONObject();
                out.put("result", result);
                return out;
            }
        });
        // The captcha checks once: a wrong one answers validateCode "1" and a new one is needed.
        s.route("/user/v1/phoneauth", new Route() {
            @Override
            public Object handle(Req req) {
                String phone = req.param("phone");
                String expected;
                synchronized (self) {
                    expected = captchas.remove(key(req));
                }
                JSONObject out = new JSONObject();
                if (expected == null || !expected.equalsIgnoreCase(String.valueOf(req.param("validateCode")))) {
                    out.put("validateCode", "1");
                    out.put("msg", "图片验证码错误");
                    return out;
                }
                if (!isPhone(phone)) {
                    return OrderRoutes.fail("手机号码格式错误");
                }
                String code = digits(6);
                synchronized (self) {
                    smsCodes.put(phone, code);
                }
                System.out.println("[stub] SMS code for " + phone + ": " + code);
                out.put("validateCode", "0");
                out.put("msg", "验证码已发送");
                return out;
            }
        });
        // password is the texted code (used once) or the account's own password.
        s.route("/user/union/authphone", new Route() {
            @Override
            public Object handle(Req req) {
                String phone = req.param("username");
                String password = req.param("password");
                JSONObject user = data.userByPhone(phone);
                boolean byCode;
                synchronized (self) {
                    byCode = password != null && password.equals(smsCodes.get(phone));
                    if (byCode) {
                        smsCodes.remove(phone);
                    }
                }
                if (!byCode && (user == null || password == null || !password.equals(user.getString("password")))) {
                    return OrderRoutes.fail("验证码错误");
                }
                if (user == null) {
                    user = data.createUser(phone);
                }
                JSONObject out = new JSONObject();
                out.put("token", data.signIn(user));
                out.put("uid", user.getString("uid"));
                return out;
            }
        });
        s.route("/user/union/show", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONObject out = new JSONObject();
                for (String k : new String[]{"name", "phone", "email", "idcard", "cardno", "pointTotal", "vipName"}) {
                    out.put(k, user.getString(k));
                }
                return out;
            }
        });
        s.route("/user/union/register", new Route() {
            @Override
            public Object handle(Req req) {
                String phone = req.param("phone");
                if (!isPhone(phone)) {
                    return OrderRoutes.fail("手机号码格式错误");
                }
                if (!isPassword(req.param("password"))) {
                    return OrderRoutes.fail("密码格式错误");
                }
                synchronized (data) {
                    if (data.userByPhone(phone) != null) {
                        return OrderRoutes.fail("该手机号已注册");
                    }
                    JSONObject user = data.createUser(phone);
                    user.put("password", req.param("password"));
                    user.put("name", req.param("nick") == null ? "" : req.param("nick"));
                    user.put("email", req.param("email") == null ? "" : req.param("email"));
                    user.put("gender", req.param("gender"));
                }
                return new JSONObject();
            }
        });
        s.route("/user/union/modifyforgetmsg", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.userByPhone(req.param("phone"));
                if (user == null) {
                    return OrderRoutes.fail("该手机号未注册");
                }
                String email = req.param("email");
                if (!OrderRoutes.empty(email) && !email.equalsIgnoreCase(user.getString("email"))) {
                    return OrderRoutes.fail("邮箱与账号不符");
                }
                if (!isPassword(req.param("newpwd"))) {
                    return OrderRoutes.fail("密码格式错误");
                }
                user.put("password", req.param("newpwd"));
                return new JSONObject();
            }
        });
        s.route("/user/union/modifypwd", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                if (!String.valueOf(user.getString("cardno")).equals(req.param("cardno"))) {
                    return OrderRoutes.fail("会员卡号不符");
                }
                if (!String.valueOf(req.param("oldpwd")).equals(user.getString("password"))) {
                    return OrderRoutes.fail("原密码错误");
                }
                if (!isPassword(req.param("newpwd"))) {
                    return OrderRoutes.fail("新密码格式错误");
                }
                user.put("password", req.param("newpwd"));
                return new JSONObject();
            }
        });
        s.route("/user/union/modify", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                String phone = req.param("phone");
                if (!isPhone(phone)) {
                    return OrderRoutes.fail("手机号码格式错误");
                }
                JSONObject other = data.userByPhone(phone);
                if (other != null && other != user) {
                    return OrderRoutes.fail("该手机号已被使用");
                }
                user.put("name", req.param("nick"));
                user.put("phone", phone);
                user.put("email", req.param("email"));
                return new JSONObject();
            }
        });
        s.route("/user/union/logout", new Route() {
            @Override
            public Object handle(Req req) {
                if (data.user(req.token()) == null) {
                    return OrderRoutes.fail("请先登录");
                }
                data.signOut(req.token());
                return new JSONObject();
            }
        });
        // A WeChat code signs in the user it was bound to; a signed-in caller binds it.
        s.route("/user/v1/authwx", new Route() {
            @Override
            public Object handle(Req req) {
                String code = req.param("code");
                if (OrderRoutes.empty(code)) {
                    return OrderRoutes.fail("授权失败");
                }
                JSONObject user = data.user(req.token());
                String token = req.token();
                if (user != null) {
                    user.put("wxcode", code);
                } else {
                    for (JSONObject u : data.users()) {
                        if (code.equals(u.getString("wxcode"))) {
                            user = u;
                        }
                    }
                    if (user == null) {
                        return OrderRoutes.fail("该微信未绑定账号");
                    }
                    token = data.signIn(user);
                }
                JSONObject out = new JSONObject();
                out.put("token", token);
                out.put("uid", user.getString("uid"));
                return out;
            }
        });

        // ---- user centre, favourites, about, customer-service messages
        s.route("/userhome/v1/homeinfo", new Route() {
            @Override
            public Object handle(Req req) {
                JSONArray items = new JSONArray();
                items.add(item("我的会员卡", "mycards"));
                items.add(item("我的余额", "wallet"));
                items.add(item("我的钱包", "mywallet"));
                items.add(item("我的订单", "myorders"));
                items.add(item("我的收藏", "myhotels"));
                items.add(item("客服留言", "feedback"));
                items.add(item("更多", "other"));
                JSONObject out = new JSONObject();
                out.put("items", items);
                return out;
            }
        });
        s.route("/userhome/v1/myfavorites", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONArray hotels = new JSONArray();
                JSONArray fav = user.getJSONArray("favorites");
                for (int i = 0; fav != null && i < fav.size(); i++) {
                    JSONObject h = data.hotel(fav.getString(i));
                    if (h != null) {
                        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<String, Object>(h));
                        copy.remove("rooms");
                        copy.put("isFavorite", 1);
                        hotels.add(copy);
                    }
                }
                JSONObject out = new JSONObject();
                out.put("hotels", hotels);
                return out;
            }
        });
        s.route("/userhome/v1/userabout", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject app = data.app();
                JSONObject out = new JSONObject();
                out.put("about", "示例酒店 " + (app == null ? "" : app.getString("latestVersion")) + "，共收录"
                        + data.hotels().size() + "家酒店、" + data.brands().size() + "个品牌");
                return out;
            }
        });
        s.route("/usermsg/v1/getNewMessages", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                long since = OrderRoutes.parseInt(req.param("timeline"), 0);
                JSONArray out = new JSONArray();
                long latest = since;
                synchronized (user) {
                    for (JSONObject m : list(user, "messages")) {
                        if (m.getLongValue("seq") > since) {
                            out.add(m);
                            latest = Math.max(latest, m.getLongValue("seq"));
                        }
                    }
                }
                JSONObject result = new JSONObject();
                result.put("messages", out);
                result.put("timeline", String.valueOf(latest));
                return result;
            }
        });
        s.route("/usermsg/v1/updateMessages", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                Set<String> ids = new HashSet<String>();
                Collections.addAll(ids, String.valueOf(req.param("msgids")).split(","));
                synchronized (user) {
                    for (JSONObject m : list(user, "messages")) {
                        if (ids.contains(m.getString("msgid"))) {
                            m.put("optype", OrderRoutes.parseInt(req.param("optype"), 0));
                        }
                    }
                }
                return new JSONObject();
            }
        });
        s.route("/usermsg/v1/uploadMessage", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                if (OrderRoutes.empty(req.param("text")) && req.file("image") == null) {
                    return OrderRoutes.fail("留言内容为空");
                }
                JSONObject m = new JSONObject();
                synchronized (user) {
                    JSONArray messages = array(user, "messages");
                    m.put("seq", messages.size() + 1);
                    m.put("msgid", data.nextId("M"));
                    m.put("msgguid", req.param("msgguid"));
                    m.put("msgtype", req.param("msgtype"));
                    m.put("text", req.param("text"));
                    m.put("time", now());
                    m.put("from", 0);
                    messages.add(m);
                }
                return m;
            }
        });

        // ---- wallet, balance, trades, recharge
        s.route("/innmallpay/walletlist", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONArray list = new JSONArray();
                JSONObject balance = item("余额", "wallet");
                balance.put("note", note("\uffe5" + user.getIntValue("balance"), "#FF6600"));
                list.add(balance);
                JSONObject cards = item("会员卡", "card");
                cards.put("url", s.baseUrl() + "/wallet/cards");
                cards.put("note", note(cards(user).size() + "张", "#666666"));
                list.add(cards);
                JSONObject out = new JSONObject();
                out.put("walletList", list);
                return out;
            }
        });
        s.route("/innmallpay/wallet", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONObject alipay = new JSONObject();
                alipay.put("way", "alipay");
                alipay.put("color", "#2A9BE8");
                alipay.put("description", "支付宝充值");
                JSONArray ways = new JSONArray();
                ways.add(alipay);
                JSONObject out = new JSONObject();
                out.put("balance", String.valueOf(user.getIntValue("balance")));
                out.put("balanceDesc", "账户余额(元)");
                out.put("symbol", "\uffe5");
                out.put("rechargeWays", ways);
                return out;
            }
        });
        s.route("/innmallpay/detail", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONArray change = new JSONArray();
                for (JSONObject t : trades(user, "")) {
                    boolean in = "101".equals(t.getString("direction"));
                    JSONObject c = new JSONObject();
                    c.put("changeDesc", t.getString("source"));
                    c.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t.getLongValue("createTime"))));
                    c.put("changeAmount", (in ? "+" : "-") + t.getString("amounts"));
                    c.put("color", in ? "#FF6600" : "#333333");
                    change.add(c);
                }
                JSONObject out = new JSONObject();
                out.put("change", change);
                return out;
            }
        });
        // Alipay's notify of a paid recharge: the content and sign the server handed out (see
        // OrderRoutes' /innmallpay/alipay/trade/sign) and the paying user's token. Credited once.
        s.route("/innmallpay/alipay/notify", new Route() {
            @Override
            public Object handle(Req req) throws Exception {
                JSONObject user = data.user(req.token());
                String content = String.valueOf(req.param("content"));
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                if (!sha256(content).equals(req.param("sign")) || !content.contains("subject=\"余额充值\"")) {
                    return OrderRoutes.fail("签名错误");
                }
                String tradeNo = field(content, "out_trade_no");
                int fee = OrderRoutes.parseInt(field(content, "total_fee"), 0);
                synchronized (self) {
                    if (!creditedTrades.add(tradeNo)) {
                        return OrderRoutes.fail("重复通知");
                    }
                }
                addTrade(user, "101", fee, "支付宝充值", tradeNo, "");
                return new JSONObject();
            }
        });
        s.route("/user/union/balanceamount", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                if (!String.valueOf(user.getString("cardno")).equals(req.param("cardNo"))) {
                    return OrderRoutes.fail("会员卡号不符");
                }
                JSONObject out = new JSONObject();
                out.put("amountLefts", String.valueOf(user.getIntValue("balance")));
                return out;
            }
        });
        s.route("/user/union/balancenotice", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject out = new JSONObject();
                out.put("notice", "余额可用于支付本平台酒店订单，通过支付宝充值；取消已付订单时，余额支付部分退回余额。");
                return out;
            }
        });
        // direction "" all, "101" income, "102" expense; pages counted from 1.
        s.route("/user/union/balancelist", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                if (!String.valueOf(user.getString("cardno")).equals(req.param("cardNo"))) {
                    return OrderRoutes.fail("会员卡号不符");
                }
                List<JSONObject> all = trades(user, req.param("direction") == null ? "" : req.param("direction"));
                int size = Math.max(1, OrderRoutes.parseInt(req.param("pageSize"), 15));
                int page = Math.max(1, OrderRoutes.parseInt(req.param("pageIndex"), 1));
                JSONArray billings = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    billings.add(all.get(i));
                }
                JSONObject out = new JSONObject();
                out.put("billings", billings);
                out.put("pageCount", String.valueOf((all.size() + size - 1) / size));
                return out;
            }
        });

        // ---- member cards
        s.route("/mmb/v1/boundlist", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONObject binding = group();
                JSONObject canbinding = group();
                for (JSONObject b : data.brands()) {
                    JSONObject bound = cards(user).getJSONObject(b.getString("id"));
                    JSONObject card = card(b, bound);
                    (bound != null ? binding : canbinding).getJSONArray(b.getString("type")).add(card);
                }
                JSONObject out = new JSONObject();
                out.put("binding", binding);
                out.put("canbinding", canbinding);
                return out;
            }
        });
        // Binds the user's member account of a brand; the brand site must hold that account.
        s.route("/mmb/v1/binding", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                String brandType = req.param("brandType");
                JSONObject brand = data.brand(brandType);
                if (brand == null) {
                    return OrderRoutes.fail("品牌不存在");
                }
                JSONObject account = brandAccount(brandType, req.param("username"));
                if (account == null) {
                    return OrderRoutes.fail("会员账号不存在");
                }
                JSONObject bound = new JSONObject();
                bound.put("username", account.getString("username"));
                bound.put("cardName", first(req.param("cardName"), account.getString("rank")));
                bound.put("phone", first(req.param("mobile"), account.getString("mobile")));
                bound.put("point", first(req.param("userpoint"), account.getString("point")));
                bound.put("name", first(req.param("name"), account.getString("name")));
                synchronized (user) {
                    cards(user).put(brandType, bound);
                }
                return card(brand, bound);
            }
        });
        s.route("/mmb/v1/mycard", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                JSONObject brand = data.brand(req.param("brandType"));
                JSONObject bound = brand == null ? null : cards(user).getJSONObject(req.param("brandType"));
                if (bound == null) {
                    return OrderRoutes.fail("未绑定该品牌会员卡");
                }
                JSONObject out = new JSONObject();
                out.put("card", card(brand, bound));
                return out;
            }
        });
        s.route("/mmb/v1/unbinding", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                if (user == null) {
                    return OrderRoutes.fail("请先登录");
                }
                synchronized (user) {
                    if (cards(user).remove(req.param("brandType")) == null) {
                        return OrderRoutes.fail("未绑定该品牌会员卡");
                    }
                }
                return new JSONObject();
            }
        });
        // The brand login kept for the user's bound card of a brand.
        s.route("/webcfg/v1/querypasswd", new Route() {
            @Override
            public Object handle(Req req) {
                JSONObject user = data.user(req.token());
                JSONObject bound = user == null ? null : cards(user).getJSONObject(req.param("brandType"));
                if (bound == null) {
                    return OrderRoutes.fail("未绑定该品牌会员卡");
                }
                JSONObject account = brandAccount(req.param("brandType"), bound.getString("username"));
                JSONObject out = new JSONObject();
                out.put("loginName", bound.getString("username"));
                out.put("password", account == null ? "" : account.getString("passwd"));
                return out;
            }
        });
    }

    private static String key(Req req) {
        return req.token() == null ? "" : req.token();
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isPassword(String s) {
        return s != null && s.matches("[^\\s]{6,20}");
    }

    private static String first(String a, String b) {
        return OrderRoutes.empty(a) ? b : a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JSONObject item(String name, String type) {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("type", type);
        o.put("logo", "");
        o.put("icon", "");
        return o;
    }

    private static JSONObject note(String name, String color) {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("color", color);
        return o;
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = array(o, key);
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** Adds a trade and moves the balance by it: "101" adds, "102" takes. */
    public static void addTrade(JSONObject user, String direction, int amount, String source, String orderId, String innerId) {
        synchronized (user) {
            int balance = user.getIntValue("balance") + ("101".equals(direction) ? amount : -amount);
            user.put("balance", balance);
            JSONObject t = new JSONObject();
            t.put("direction", direction);
            t.put("amounts", String.valueOf(amount));
            t.put("source", source);
            t.put("orderID", orderId);
            t.put("innerId", innerId);
            t.put("createTime", String.valueOf(System.currentTimeMillis()));
            t.put("amountLefts", String.valueOf(balance));
            array(user, "trades").add(t);
        }
    }

    /**
     * The user's trades, newest first, of one direction ("" all): the recorded ones plus each order
     * the balance paid (an expense of its paidByBalance).
     */
    static List<JSONObject> trades(JSONObject user, String direction) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        synchronized (user) {
            all.addAll(list(user, "trades"));
            for (JSONObject o : list(user, "orders")) {
                if (o.getIntValue("paidByBalance") > 0) {
                    JSONObject t = new JSONObject();
                    t.put("direction", "102");
                    t.put("amounts", String.valueOf(o.getIntValue("paidByBalance")));
                    t.put("source", o.getString("hotelName"));
                    t.put("orderID", o.getString("orderId"));
                    t.put("innerId", o.getString("orderId"));
                    t.put("createTime", String.valueOf(o.getLongValue("payTime")));
                    t.put("amountLefts", String.valueOf(user.getIntValue("balance")));
                    all.add(t);
                }
            }
        }
        Collections.sort(all, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
            }
        });
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : all) {
            if (OrderRoutes.empty(direction) || direction.equals(t.getString("direction"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static JSONObject cards(JSONObject user) {
        JSONObject c = user.getJSONObject("cards");
        if (c == null) {
            c = new JSONObject();
            user.put("cards", c);
        }
        return c;
    }

    private static JSONObject group() {
        JSONObject g = new JSONObject();
        g.put("fast", new JSONArray());
        g.put("high", new JSONArray());
        return g;
    }

    /** A brand's card as the app shows it: bound with the member's values, or bindable. */
    private static JSONObject card(JSONObject brand, JSONObject bound) {
        JSONObject c = new JSONObject();
        c.put("brandType", brand.getString("id"));
        c.put("brandName", brand.getString("name"));
        c.put("shortName", brand.getString("name"));
        c.put("backColor", "high".equals(brand.getString("type")) ? "#8B6914" : "#2A9BE8");
        c.put("status", 1);
        c.put("bind", bound != null);
        if (bound != null) {
            c.put("username", bound.getString("username"));
            c.put("cardName", bound.getString("cardName"));
            c.put("phone", bound.getString("phone"));
            c.put("point", bound.getString("point"));
            c.put("cash", "0");
            c.put("coupon", "0");
        }
        return c;
    }

    private static JSONObject brandAccount(String brand, String username) {
        synchronized (BrandSiteRoutes.ACCOUNTS) {
            Map<String, JSONObject> accounts = BrandSiteRoutes.ACCOUNTS.get(brand);
            return accounts == null || username == null ? null : accounts.get(username);
        }
    }

    private static String field(String content, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(content);
        return m.find() ? m.group(1) : "";
    }

    private static String sha256(String content) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(content.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

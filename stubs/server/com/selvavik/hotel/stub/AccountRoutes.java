// Stands in for the app's own server (Constants.unionBaseUrl): accounts, wallet and balance, member cards.
package com.selvavik.hotel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.selvavik.hotel.stub.StubData.*;
import static com.selvavik.hotel.stub.StubServer.fail;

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
        synchronized (this) {
            captchas.clear();
            smsCodes.clear();
            creditedTrades.clear();
        }
        instance = this;

        // ---- login by phone: image captcha, then an SMS code, then authphone
        s.route("/user/v1/alidatecode", req -> {
            String key = issue(captchas, key(req), 4, "captcha");
            return json("result", json("codeUrl", s.baseUrl() + "/user/v1/captcha?key=" + key));
        });
        // The captcha checks once: a wrong one answers validateCode "1" and a new one is needed.
        s.route("/user/v1/phoneauth", req -> {
            String phone = req.param("phone");
            String expected;
            synchronized (this) {
                expected = captchas.remove(key(req));
            }
            if (expected == null || !expected.equalsIgnoreCase(String.valueOf(req.param("validateCode")))) {
                return json("validateCode", "1", "msg", "图片验证码错误");
            }
            if (!isPhone(phone)) {
                return fail("手机号码格式错误");
            }
            issue(smsCodes, phone, 6, "SMS code");
            return json("validateCode", "0", "msg", "验证码已发送");
        });
        // password is the texted code (used once) or the account's own password.
        s.route("/user/union/authphone", req -> {
            String phone = req.param("username");
            String password = req.param("password");
            JSONObject user = data.userByPhone(phone);
            boolean byCode;
            synchronized (this) {
                byCode = password != null && password.equals(smsCodes.get(phone));
                if (byCode) {
                    smsCodes.remove(phone);
                }
            }
            if (!byCode && (user == null || password == null || !password.equals(user.getString("password")))) {
                return fail("验证码错误");
            }
            if (user == null) {
                user = data.createUser(phone);
            }
            return json("token", data.signIn(user), "uid", user.getString("uid"));
        });
        s.route("/user/union/show", (req, user) -> pick(user, "name", "phone", "email", "idcard", "cardno", "pointTotal", "vipName"));
        s.route("/user/union/register", req -> {
            String phone = req.param("phone");
            if (!isPhone(phone)) {
                return fail("手机号码格式错误");
            }
            if (!isPassword(req.param("password"))) {
                return fail("密码格式错误");
            }
            synchronized (data) {
                if (data.userByPhone(phone) != null) {
                    return fail("该手机号已注册");
                }
                JSONObject user = data.createUser(phone);
                user.put("password", req.param("password"));
                user.put("name", req.param("nick") == null ? "" : req.param("nick"));
                user.put("email", req.param("email") == null ? "" : req.param("email"));
                user.put("gender", req.param("gender"));
            }
            return new JSONObject();
        });
        s.route("/user/union/modifyforgetmsg", req -> {
            JSONObject user = data.userByPhone(req.param("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            String email = req.param("email");
            if (!empty(email) && !email.equalsIgnoreCase(user.getString("email"))) {
                return fail("邮箱与账号不符");
            }
            return newPassword(user, req, "密码格式错误");
        });
        s.route("/user/union/modifypwd", (req, user) -> {
            if (!cardIs(user, req.param("cardno"))) {
                return fail("会员卡号不符");
            }
            if (!String.valueOf(req.param("oldpwd")).equals(user.getString("password"))) {
                return fail("原密码错误");
            }
            return newPassword(user, req, "新密码格式错误");
        });
        s.route("/user/union/modify", (req, user) -> {
            String phone = req.param("phone");
            if (!isPhone(phone)) {
                return fail("手机号码格式错误");
            }
            JSONObject other = data.userByPhone(phone);
            if (other != null && other != user) {
                return fail("该手机号已被使用");
            }
            user.put("name", req.param("nick"));
            user.put("phone", phone);
            user.put("email", req.param("email"));
            return new JSONObject();
        });
        s.route("/user/union/logout", (req, user) -> {
            data.signOut(req.token());
            return new JSONObject();
        });
        // A WeChat code signs in the user it was bound to; a signed-in caller binds it.
        s.route("/user/v1/authwx", req -> {
            String code = req.param("code");
            if (empty(code)) {
                return fail("授权失败");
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
                    return fail("该微信未绑定账号");
                }
                token = data.signIn(user);
            }
            return json("token", token, "uid", user.getString("uid"));
        });

        // ---- user centre, favourites, about, customer-service messages
        s.route("/userhome/v1/homeinfo", req -> {
            JSONArray items = new JSONArray();
            String[] rows = {"我的会员卡", "mycards", "我的余额", "wallet", "我的钱包", "mywallet", "我的订单", "myorders",
                    "我的收藏", "myhotels", "客服留言", "feedback", "更多", "other"};
            for (int i = 0; i < rows.length; i += 2) {
                items.add(item(rows[i], rows[i + 1]));
            }
            for (JSONObject row : list(data.app(), "homeRows")) {
                JSONObject web = item(row.getString("name"), row.getString("type"));
                web.put("itemtype", "wap");
                web.put("url", s.baseUrl() + row.getString("url"));
                items.add(web);
            }
            return json("items", items);
        });
        // The pages of the web rows above.
        for (final JSONObject row : list(data.app(), "homeRows")) {
            s.route(row.getString("url"), req -> row.getString("page"));
        }
        s.route("/userhome/v1/myfavorites", (req, user) -> {
            JSONArray hotels = new JSONArray();
            JSONArray fav = user.getJSONArray("favorites");
            for (int i = 0; fav != null && i < fav.size(); i++) {
                JSONObject h = data.hotel(fav.getString(i));
                if (h != null) {
                    JSONObject copy = copy(h);
                    copy.remove("rooms");
                    copy.put("isFavorite", 1);
                    hotels.add(copy);
                }
            }
            return json("hotels", hotels);
        });
        s.route("/userhome/v1/userabout", req -> {
            JSONObject app = data.app();
            return json("about", "示例酒店 " + (app == null ? "" : app.getString("latestVersion")) + "，共收录"
                    + data.hotels().size() + "家酒店、" + data.brands().size() + "个品牌");
        });
        s.route("/usermsg/v1/getNewMessages", (req, user) -> {
            long since = parseInt(req.param("timeline"), 0);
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
            return json("messages", out, "timeline", String.valueOf(latest));
        });
        s.route("/usermsg/v1/updateMessages", (req, user) -> {
            Set<String> ids = new HashSet<String>();
            Collections.addAll(ids, String.valueOf(req.param("msgids")).split(","));
            synchronized (user) {
                for (JSONObject m : list(user, "messages")) {
                    if (ids.contains(m.getString("msgid"))) {
                        m.put("optype", parseInt(req.param("optype"), 0));
                    }
                }
            }
            return new JSONObject();
        });
        s.route("/usermsg/v1/uploadMessage", (req, user) -> {
            if (empty(req.param("text")) && req.file("image") == null) {
                return fail("留言内容为空");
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
        });

        // ---- wallet, balance, trades, recharge
        s.route("/innmallpay/walletlist", (req, user) -> {
            JSONArray list = new JSONArray();
            JSONObject balance = item("余额", "wallet");
            balance.put("note", json("name", "\uffe5" + user.getIntValue("balance"), "color", "#FF6600"));
            list.add(balance);
            JSONObject cards = item("会员卡", "card");
            cards.put("url", s.baseUrl() + "/wallet/cards");
            cards.put("note", json("name", object(user, "cards").size() + "张", "color", "#666666"));
            list.add(cards);
            return json("walletList", list);
        });
        s.route("/innmallpay/wallet", (req, user) -> {
            JSONArray ways = new JSONArray();
            ways.add(json("way", "alipay", "color", "#2A9BE8", "description", "支付宝充值"));
            return json("balance", String.valueOf(user.getIntValue("balance")), "balanceDesc", "账户余额(元)",
                    "symbol", "\uffe5", "rechargeWays", ways);
        });
        s.route("/innmallpay/detail", (req, user) -> {
            JSONArray change = new JSONArray();
            for (JSONObject t : trades(user, "")) {
                boolean in = "101".equals(t.getString("direction"));
                change.add(json("changeDesc", t.getString("source"), "time", time("yyyy-MM-dd HH:mm", t.getLongValue("createTime")),
                        "changeAmount", (in ? "+" : "-") + t.getString("amounts"), "color", in ? "#FF6600" : "#333333"));
            }
            return json("change", change);
        });
        // Alipay's notify of a paid recharge: the content and sign the server handed out (see
        // OrderRoutes' /innmallpay/alipay/trade/sign) and the paying user's token. Credited once.
        s.route("/innmallpay/alipay/notify", (req, user) -> {
            String content = String.valueOf(req.param("content"));
            if (!sha256(content).equals(req.param("sign")) || !content.contains("subject=\"余额充值\"")) {
                return fail("签名错误");
            }
            String tradeNo = field(content, "out_trade_no");
            int fee = parseInt(field(content, "total_fee"), 0);
            synchronized (this) {
                if (!creditedTrades.add(tradeNo)) {
                    return fail("重复通知");
                }
            }
            addTrade(user, "101", fee, "支付宝充值", tradeNo, "");
            return new JSONObject();
        });
        s.route("/user/union/balanceamount", (req, user) -> cardIs(user, req.param("cardNo"))
                ? json("amountLefts", String.valueOf(user.getIntValue("balance"))) : fail("会员卡号不符"));
        s.route("/user/union/balancenotice", req -> json("notice",
                "余额可用于支付本平台酒店订单，通过支付宝充值；取消已付订单时，余额支付部分退回余额。"));
        // direction "" all, "101" income, "102" expense; pages counted from 1.
        s.route("/user/union/balancelist", (req, user) -> {
            if (!cardIs(user, req.param("cardNo"))) {
                return fail("会员卡号不符");
            }
            List<JSONObject> all = trades(user, req.param("direction") == null ? "" : req.param("direction"));
            int size = Math.max(1, parseInt(req.param("pageSize"), 15));
            int page = Math.max(1, parseInt(req.param("pageIndex"), 1));
            return json("billings", slice(all, (page - 1) * size, page * size),
                    "pageCount", String.valueOf((all.size() + size - 1) / size));
        });

        // ---- member cards
        s.route("/mmb/v1/boundlist", (req, user) -> {
            JSONObject binding = json("fast", new JSONArray(), "high", new JSONArray());
            JSONObject canbinding = json("fast", new JSONArray(), "high", new JSONArray());
            for (JSONObject b : data.brands()) {
                JSONObject bound = object(user, "cards").getJSONObject(b.getString("id"));
                (bound != null ? binding : canbinding).getJSONArray(b.getString("type")).add(card(b, bound));
            }
            return json("binding", binding, "canbinding", canbinding);
        });
        // Binds the user's member account of a brand; the brand site must hold that account.
        s.route("/mmb/v1/binding", (req, user) -> {
            String brandType = req.param("brandType");
            JSONObject brand = data.brand(brandType);
            if (brand == null) {
                return fail("品牌不存在");
            }
            JSONObject account = BrandSiteRoutes.accountOf(brandType, req.param("username"));
            if (account == null) {
                return fail("会员账号不存在");
            }
            JSONObject bound = json("username", account.getString("username"),
                    "cardName", first(req.param("cardName"), account.getString("rank")),
                    "phone", first(req.param("mobile"), account.getString("mobile")),
                    "point", first(req.param("userpoint"), account.getString("point")),
                    "name", first(req.param("name"), account.getString("name")));
            synchronized (user) {
                object(user, "cards").put(brandType, bound);
            }
            return card(brand, bound);
        });
        s.route("/mmb/v1/mycard", (req, user) -> {
            JSONObject brand = data.brand(req.param("brandType"));
            JSONObject bound = brand == null ? null : object(user, "cards").getJSONObject(req.param("brandType"));
            if (bound == null) {
                return fail("未绑定该品牌会员卡");
            }
            JSONObject card = card(brand, bound);
            JSONObject corps = SearchRoutes.corps(data, brand.getString("id"), user);
            if (!corps.getJSONArray("corp_list").isEmpty()) {
                card.put("corp_list", corps);
            }
            String name = brand.getString("name") + bound.getString("cardName");
            String text = "我是" + name + "会员，积分" + bound.getString("point") + "，一起来享会员价";
            String url = s.baseUrl() + "/wap/card?brandType=" + brand.getString("id");
            card.put("couponUrl", s.baseUrl() + "/brand/" + brand.getString("id") + "/coupons?username="
                    + bound.getString("username"));
            card.put("share", json("sharemsg", "把" + name + "的会员价分享给好友？", "weixin", text, "weixin_title", name,
                    "weixin_url", url, "pengyouquan", text, "pengyouquan_title", name, "pengyouquan_url", url));
            return json("card", card);
        });
        s.route("/mmb/v1/unbinding", (req, user) -> {
            synchronized (user) {
                if (object(user, "cards").remove(req.param("brandType")) == null) {
                    return fail("未绑定该品牌会员卡");
                }
            }
            return new JSONObject();
        });
        // The brand login kept for the user's bound card of a brand.
        s.route("/webcfg/v1/querypasswd", req -> {
            JSONObject user = data.user(req.token());
            JSONObject bound = user == null ? null : object(user, "cards").getJSONObject(req.param("brandType"));
            if (bound == null) {
                return fail("未绑定该品牌会员卡");
            }
            JSONObject account = BrandSiteRoutes.accountOf(req.param("brandType"), bound.getString("username"));
            return json("loginName", bound.getString("username"), "password", account == null ? "" : account.getString("passwd"));
        });
    }

    private static String key(Req req) {
        return req.token() == null ? "" : req.token();
    }

    /** Issues (and prints) a code of n digits for the key; answers the key. */
    private synchronized String issue(Map<String, String> codes, String key, int n, String what) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(key, code.toString());
        // In this stub the code is only stored in the map and printed to standard output, and no
        // SMS is sent, unlike a real phone login, which texts the code to the phone.
        System.out.println("[stub] " + what + " for " + key + ": " + code);
        return key;
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isPassword(String s) {
        return s != null && s.matches("[^\\s]{6,20}");
    }

    private static boolean cardIs(JSONObject user, String cardno) {
        return String.valueOf(user.getString("cardno")).equals(cardno);
    }

    private static Object newPassword(JSONObject user, Req req, String badFormat) {
        if (!isPassword(req.param("newpwd"))) {
            return fail(badFormat);
        }
        user.put("password", req.param("newpwd"));
        return new JSONObject();
    }

    private static JSONObject item(String name, String type) {
        return json("name", name, "type", type, "logo", "", "icon", "");
    }

    private static JSONObject trade(String direction, int amount, String source, String orderId, String innerId,
                                    long time, int balance) {
        return json("direction", direction, "amounts", String.valueOf(amount), "source", source, "orderID", orderId,
                "innerId", innerId, "createTime", String.valueOf(time), "amountLefts", String.valueOf(balance));
    }

    /** Adds a trade and moves the balance by it: "101" adds, "102" takes. */
    public static void addTrade(JSONObject user, String direction, int amount, String source, String orderId, String innerId) {
        synchronized (user) {
            int balance = user.getIntValue("balance") + ("101".equals(direction) ? amount : -amount);
            user.put("balance", balance);
            array(user, "trades").add(trade(direction, amount, source, orderId, innerId, System.currentTimeMillis(), balance));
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
                    all.add(trade("102", o.getIntValue("paidByBalance"), o.getString("hotelName"), o.getString("orderId"),
                            o.getString("orderId"), o.getLongValue("payTime"), user.getIntValue("balance")));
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
            if (empty(direction) || direction.equals(t.getString("direction"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** A brand's card as the app shows it: bound with the member's values, or bindable. */
    private static JSONObject card(JSONObject brand, JSONObject bound) {
        JSONObject c = json("brandType", brand.getString("id"), "brandName", brand.getString("name"),
                "shortName", brand.getString("name"),
                "backColor", "high".equals(brand.getString("type")) ? "#8B6914" : "#2A9BE8", "status", 1, "bind", bound != null);
        if (bound != null) {
            c.putAll(pick(bound, "username", "cardName", "phone", "point"));
            JSONObject account = BrandSiteRoutes.accountOf(brand.getString("id"), bound.getString("username"));
            c.put("cash", first(account.getString("cash"), "0"));
            c.put("coupon", String.valueOf(BrandSiteRoutes.coupons(account).size()));
        }
        return c;
    }

    private static String field(String content, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(content);
        return m.find() ? m.group(1) : "";
    }
}

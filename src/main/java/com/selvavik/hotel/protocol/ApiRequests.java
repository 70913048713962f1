/*
 * Maps server endpoints to static Java calls. Most methods build the full URL with
 * BaseProtocol.buildUrl, pack their arguments into NameValue pairs, and pass them to a
 * BaseProtocol request method along with the expected result class and an optional parser. They
 * then cast getResult() to the declared return type. The class keeps no state of its own; besides
 * the arguments, the methods read only Constants fields, the app's location service and the Order
 * or info objects they are given. uploadMessage is the exception: it sends a file through
 * HttpClientHolder and parses the response body itself with fastjson.
 */
package com.selvavik.hotel.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.ActivitiesDialog.GetActivityListResult;
import com.selvavik.hotel.balance.BalanceAmountModel;
import com.selvavik.hotel.balance.BalanceHelpModel;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.http.HttpClientHolder;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.ActionParamParser;
import com.selvavik.hotel.model.ActionParams;
import com.selvavik.hotel.model.AppStartInfo;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.BillingListModel;
import com.selvavik.hotel.model.CardPwd;
import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.model.ConsumerServiceMsgList;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.FunnelFormParser;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.model.OrderVerifyParser;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.model.UserBalance;
import com.selvavik.hotel.model.UserBalanceDetail;
import com.selvavik.hotel.model.UserWallet;
import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.order.OrderParamBuilder;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.protocol.model.HotelDetailParser;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.protocol.model.PullListResult;
import com.selvavik.hotel.protocol.model.UserCenterResult;
import com.selvavik.hotel.protocol.model.VarifyPhone;
import com.selvavik.hotel.protocol.parser.BillingListParser;
import com.selvavik.hotel.protocol.parser.CommentInfoParser;
import com.selvavik.hotel.protocol.parser.HotelCardParser;
import com.selvavik.hotel.protocol.parser.HotelSearchParser;
import com.selvavik.hotel.protocol.parser.MainNoticeParser;
import com.selvavik.hotel.protocol.parser.OrderDetailParser;
import com.selvavik.hotel.protocol.parser.OrderListParser;
import com.selvavik.hotel.protocol.parser.TagsListParser;
import com.selvavik.hotel.theme.ThemeResult;
import com.selvavik.hotel.protocol.parser.ThemeParser;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method is static, and the one field is a constant, so calls do not depend on one another
 * or on call order within this class.
 */
public final class ApiRequests {

    /**
     * All five search arguments go out unchanged as strings. tudemode is fixed at "0", and from is
     * read from Constants.searchFrom at call time, so changing that field affects the next search.
     * HotelSearchParser shapes the response into Hotels.
     */
    public static Hotels speedSearch(String lat, String lnt, String checkIn, String checkOut, String resultCount) {
        return (Hotels) BaseProtocol.request(BaseProtocol.buildUrl("/hotel/union/speedsearch"), Hotels.class, new HotelSearchParser(),
                new NameValue("lat", lat),
                new NameValue("lnt", lnt),
                new NameValue("checkIn", checkIn),
                new NameValue("checkOut", checkOut),
                new NameValue("resultCount", resultCount),
                new NameValue("tudemode", "0"),
                new NameValue("from", Constants.searchFrom)).getResult();
    }

    /**
     * Returns the filter form for a place; FunnelFormParser builds the FunnelForm from the
     * response.
     */
    public static FunnelForm getScreening(String lat, String lnt, String city) {
        return (FunnelForm) BaseProtocol.request(BaseProtocol.buildUrl("/hotel/union/screening"), FunnelForm.class, new FunnelFormParser(),
                new NameValue("lat", lat), new NameValue("lnt", lnt), new NameValue("city", city)).getResult();
    }

    /**
     * This group of hotelsearch, city and favourites calls uses requestWithMethod with POST and
     * asks for a String result with no parser, so callers do their own parsing of what comes back.
     */
    public static String initSearch(String city) {
        return (String) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/hotelsearch/v1/initsearch"), BaseProtocol.METHOD.POST, String.class,
                new NameValue("city", city)).getResult();
    }

    public static String autocomplete(String city, String keyword, String uuid) {
        return (String) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/hotelsearch/v1/autocomplete"), BaseProtocol.METHOD.POST, String.class,
                new NameValue("city", city),
                new NameValue("keyword", keyword),
                new NameValue("uuid", uuid)).getResult();
    }

    /**
     * versionDate comes from the caller; this method keeps no cached version of its own.
     */
    public static String getCityList(String versionDate) {
        return (String) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/city/list"), BaseProtocol.METHOD.POST, String.class,
                new NameValue("versionDate", versionDate)).getResult();
    }

    /**
     * Sends no parameters: nothing follows the result class in the call.
     */
    public static String getMyFavorites() {
        return (String) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/userhome/v1/myfavorites"), BaseProtocol.METHOD.POST, String.class).getResult();
    }

    /**
     * The pushToken field comes from Constants.pushToken, not from any argument.
     */
    public static UserAuthResult authDevice() {
        return (UserAuthResult) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/authdevice"), UserAuthResult.class, null,
                new NameValue("pushToken", Constants.pushToken)).getResult();
    }

    /**
     * The check-in and check-out dates, hotel id and the two change-time markers are passed
     * through untouched. Only the caller's current position is added here, read from the app-wide
     * location service.
     */
    public static HotelDetailResult getHotelDetail(String hid, String checkIn, String checkOut,
                                                   String type, String op, String fromSource,
                                                   String detailChangeTime, String roomStatusChangeTime) {
        InnLocation location = InnmallApp.getInstance().locationService.getLocation();
        String curLat = "";
        String curLnt = "";
        // Without a location fix, curLat and curLnt stay empty strings and are still sent, rather
        // than being left out.
        if (null != location) {
            // String concatenation uses Double.toString. For example, a latitude of 31.2304
            // becomes "31.2304", while a tiny value such as 0.0001 becomes "1.0E-4".
            curLat = "" + location.getLatitude();
            curLnt = "" + location.getLongitude();
        }

        // The pairs are listed in a different order from the method's parameters; the order
        // written here is the order handed to request.
        return (HotelDetailResult) BaseProtocol.request(BaseProtocol.buildUrl("/hotel/union/hoteldetail"), HotelDetailResult.class, new HotelDetailParser(),
                new NameValue("type", type),
                new NameValue("op", op),
                new NameValue("fromSource", fromSource),
                new NameValue("hid", hid),
                new NameValue("curLnt", curLnt),
                new NameValue("checkIn", checkIn),
                new NameValue("checkOut", checkOut),
                new NameValue("curLat", curLat),
                new NameValue("detailChangeTime", detailChangeTime),
                new NameValue("roomStatusChangeTime", roomStatusChangeTime)).getResult();
    }

    /**
     * Builds a list instead of using varargs because the number of fields depends on the order's
     * choice data. The capacity of 10 only sizes the list at the start; it grows as needed.
     */
    public static OrderVerifyInfo verifyOrder(Order order) {
        List<NameValue> values = new ArrayList<NameValue>(10);
        values.add(new NameValue("hid", order.getHid()));
        // The room type getter's value is sent under the key roomId. The date keys here are
        // lower-case checkin/checkout, while translateOrder uses checkIn/checkOut.
        values.add(new NameValue("roomId", order.getRoomType()));
        values.add(new NameValue("checkin", order.getCheckIn()));
        values.add(new NameValue("checkout", order.getCheckOut()));
        values.add(new NameValue("userRank", order.getUserRank()));
        values.add(new NameValue("ratePlanId", order.getRatePlanId()));
        // The room count is sent as its decimal string under roomNum (for example, 2 becomes "2").
        // createOrder sends the same number under roomcount instead.
        values.add(new NameValue("roomNum", String.valueOf(order.getRoomNum())));
        // add additional
        int count = ListUtils.size(order.getChoiceData());
        // The loop runs only when ListUtils.size reports at least one choice entry.
        if (count > 0) {
            for (KeyValueModel item : order.getChoiceData()) {
                // Entries that are null, or whose value TextUtils.isEmpty treats as empty (null or
                // ""), are skipped. For example, [{bed,"double"},{note,""}] appends only
                // bed=double after roomNum. Keys are used as given, so a key equal to a fixed name
                // such as hid would add a second pair with that name.
                if (null != item && !TextUtils.isEmpty(item.getValue())) {
                    values.add(new NameValue(item.getKey(), item.getValue()));
                }
            }
        }
        // Sent as a POST with the collected list; OrderVerifyParser turns the response into
        // OrderVerifyInfo.
        return (OrderVerifyInfo) BaseProtocol.requestWithList(BaseProtocol.buildUrl("/order/v1/verify"), BaseProtocol.METHOD.POST, true,
                OrderVerifyInfo.class, new OrderVerifyParser(), values, false).getResult();
    }

    /**
     * Carries the full booking: prices, guest contact, plan, names and coupons, then any non-empty
     * choice-data pairs, in the same way as verifyOrder.
     */
    public static OrderCreateInfo createOrder(Order order) {
        List<NameValue> values = new ArrayList<NameValue>(10);
        values.add(new NameValue("hid", order.getHid()));
        values.add(new NameValue("roomId", order.getRoomType()));
        // Price values are passed as the Order getters return them; this method does no formatting
        // or arithmetic on them.
        values.add(new NameValue("fnPrice", order.getFnPrice()));
        values.add(new NameValue("price_total", order.getTotalPrice()));
        values.add(new NameValue("checkin", order.getCheckIn()));
        values.add(new NameValue("checkout", order.getCheckOut()));
        values.add(new NameValue("userRank", order.getUserRank()));
        // The guest name and phone come from the order's getRealCheckName and getRealCheckPhone
        // getters.
        values.add(new NameValue("guestname", order.getRealCheckName()));
        values.add(new NameValue("contactphone", order.getRealCheckPhone()));
        values.add(new NameValue("ratePlanId", order.getRatePlanId()));
        values.add(new NameValue("roomcount", String.valueOf(order.getRoomNum())));
        values.add(new NameValue("hotelname", order.getHotelName()));
        values.add(new NameValue("roomtypename", order.getRoomTypeName()));
        values.add(new NameValue("roomcount", String.valueOf(order.getRoomNum())));
        values.add(new NameValue("coupons", order.getCoupons()));
        // add additional
        int count = ListUtils.size(order.getChoiceData());
        if (count > 0) {
            for (KeyValueModel item : order.getChoiceData()) {
                // The filter is the same as in verifyOrder: null items and empty values are
                // dropped, and keys are sent unchanged.
                if (null != item && !TextUtils.isEmpty(item.getValue())) {
                    values.add(new NameValue(item.getKey(), item.getValue()));
                }
            }
        }
        // Unlike verifyOrder, no parser is given here; only the OrderCreateInfo class describes
        // the result.
        return (OrderCreateInfo) BaseProtocol.requestWithList(BaseProtocol.buildUrl("/order/v1/create"), BaseProtocol.METHOD.POST, true,
                OrderCreateInfo.class, null, values, false).getResult();
    }

    /**
     * Only the order's id is sent, under innerId. deleteOrder, getOrderDetail and verifyPayOptions
     * use the same key.
     */
    public static BaseModel cancelOrder(Order order) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/order/v1/cancel"), BaseModel.class, null,
                new NameValue("innerId", order.getOrderId())).getResult();
    }

    /**
     * Sends the same booking identity fields as verifyOrder, but uses camel-case date keys and
     * adds bookingType as a decimal string. ActionParamParser builds the ActionParam result.
     */
    public static ActionParam translateOrder(Order order) {
        return (ActionParam) BaseProtocol.request(BaseProtocol.buildUrl("/order/v1/translate"), ActionParam.class, new ActionParamParser(),
                new NameValue("hid", order.getHid()),
                new NameValue("roomId", order.getRoomType()),
                new NameValue("checkIn", order.getCheckIn()),
                new NameValue("checkOut", order.getCheckOut()),
                new NameValue("ratePlanId", order.getRatePlanId()),
                new NameValue("bookingType", String.valueOf(order.getBookingType()))).getResult();
    }

    public static VarifyPhone verifyPhone(String phone, String validateCode) {
        // Logs a fixed debug line before the request; the request itself does not depend on it.
        Logger.debug("PhoneVerify", "0");
        return (VarifyPhone) BaseProtocol.request(BaseProtocol.buildUrl("/user/v1/phoneauth"), VarifyPhone.class, null,
                new NameValue("phone", phone), new NameValue("validateCode", validateCode)).getResult();
    }

    public static String getValidateCode() {
        // Takes no arguments and returns the String result without a parser.
        return (String) BaseProtocol.request(BaseProtocol.buildUrl("/user/v1/alidatecode"), String.class, null, null).getResult();
    }

    /**
     * The username and password are passed as plain pairs. The result type is shared with
     * authDevice and authWeixin, so callers can handle all three logins the same way.
     */
    public static UserAuthResult authPhone(String username, String password) {
        return (UserAuthResult) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/authphone"), UserAuthResult.class, null,
                new NameValue("username", username),
                new NameValue("password", password)).getResult();
    }

    /**
     * The code argument is forwarded unchanged as the single code field.
     */
    public static UserAuthResult authWeixin(String code) {
        return (UserAuthResult) BaseProtocol.request(BaseProtocol.buildUrl("/user/v1/authwx"), UserAuthResult.class, null,
                new NameValue("code", code)).getResult();
    }

    /**
     * All request fields come from OrderParamBuilder.build(order), so field names for this
     * endpoint are maintained there, not in this class.
     */
    public static UploadOrderResult uploadOrder(Order order) {
        return (UploadOrderResult) BaseProtocol.requestWithList(BaseProtocol.buildUrl("/order/v1/upload"), BaseProtocol.METHOD.POST, true,
                UploadOrderResult.class, null, OrderParamBuilder.build(order), false).getResult();
    }

    /**
     * Paging is driven by the caller: sinceId marks where to continue and pageSize limits the
     * count. OrderListParser builds the result.
     */
    public static OrderListResult getOrderList(String sinceId, String pageSize) {
        return (OrderListResult) BaseProtocol.request(BaseProtocol.buildUrl("/order/v1/list"), OrderListResult.class, new OrderListParser(),
                new NameValue("sinceId", sinceId), new NameValue("pageSize", pageSize)).getResult();
    }

    /**
     * Looks up a single order by innerId, and OrderDetailParser turns the response into an Order.
     */
    public static Order getOrderDetail(String innerId) {
        return (Order) BaseProtocol.request(BaseProtocol.buildUrl("/order/v1/detail"), Order.class, new OrderDetailParser(),
                new NameValue("innerId", innerId)).getResult();
    }

    /**
     * Takes the id string directly instead of an Order, unlike cancelOrder.
     */
    public static BaseModel deleteOrder(String innerId) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/order/v1/delete"), BaseModel.class, null,
                new NameValue("innerId", innerId)).getResult();
    }

    /**
     * Sends no parameters and no parser; the response maps straight onto UserCenterResult.
     */
    public static UserCenterResult getUserCenter() {
        return (UserCenterResult) BaseProtocol.request(BaseProtocol.buildUrl("/userhome/v1/homeinfo"), UserCenterResult.class, null,
                null).getResult();
    }

    public static CardListResult getBoundCards() {
        return (CardListResult) BaseProtocol.request(BaseProtocol.buildUrl("/mmb/v1/boundlist"), CardListResult.class, null, null)
                .getResult();
    }

    /**
     * Each of the nine arguments becomes one pair, in signature order. Null arguments are still
     * wrapped as pairs.
     */
    public static HotelCard bindCard(String brandType, String username, String cardNo,
                                     String cardName, String mobile,
                                     String userpoint, String name,
                                     String idcard, String email) {
        return (HotelCard) BaseProtocol.request(BaseProtocol.buildUrl("/mmb/v1/binding"), HotelCard.class, null,
                new NameValue("brandType", brandType),
                new NameValue("username", username),
                new NameValue("cardNo", cardNo),
                new NameValue("cardName", cardName),
                new NameValue("mobile", mobile),
                new NameValue("userpoint", userpoint),
                new NameValue("name", name),
                new NameValue("idcard", idcard),
                new NameValue("email", email)
        ).getResult();
    }

    /**
     * Returns the same HotelCard type as bindCard, but this call supplies HotelCardParser while
     * bindCard passes none.
     */
    public static HotelCard getMyCard(String brandType) {
        return (HotelCard) BaseProtocol.request(BaseProtocol.buildUrl("/mmb/v1/mycard"), HotelCard.class, new HotelCardParser(),
                new NameValue("brandType", brandType)).getResult();
    }

    /**
     * Identifies the card to unbind by brand type plus the login name it was bound with.
     */
    public static BaseModel unbindCard(String brandType, String loginName) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/mmb/v1/unbinding"), BaseModel.class, null,
                new NameValue("brandType", brandType),
                new NameValue("loginName", loginName)
        ).getResult();
    }

    public static String getUserAbout() {
        return (String) BaseProtocol.request(BaseProtocol.buildUrl("/userhome/v1/userabout"), String.class, null, null).getResult();
    }

    /**
     * timeline is forwarded as given; the caller decides which point to fetch messages from.
     */
    public static ConsumerServiceMsgList getNewMessages(String timeline) {
        return (ConsumerServiceMsgList) BaseProtocol.request(BaseProtocol.buildUrl("/usermsg/v1/getNewMessages"),
                ConsumerServiceMsgList.class, null, new NameValue("timeline", timeline)).getResult();
    }

    /**
     * optype is an int; NameValue holds it boxed, like any other value, and it goes out as its string form.
     */
    public static BaseModel updateMessages(String msgids, int optype) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/usermsg/v1/updateMessages"), BaseModel.class, null,
                new NameValue("msgids", msgids),
                new NameValue("optype", optype)).getResult();
    }

    /**
     * Bypasses BaseProtocol: the three text fields form the list, and the file at filePath is
     * attached under the field name "image". The response body is parsed straight into
     * ConsumerServiceMsgModel.
     */
    public static ConsumerServiceMsgModel uploadMessage(String msgguid, String msgtype, String text, String filePath) throws IOException {
        List<NameValue> values = new ArrayList<NameValue>(4);
        values.add(new NameValue("msgguid", msgguid));
        values.add(new NameValue("msgtype", msgtype));
        values.add(new NameValue("text", text));
        // Any checked IOException from the upload call propagates to the caller instead of being
        // turned into a result object.
        return JSON.parseObject(HttpClientHolder.getInstance()
                .upload(BaseProtocol.buildUrl("/usermsg/v1/uploadMessage"), values, "image", filePath, "").getBody(),
                ConsumerServiceMsgModel.class);
    }

    /**
     * Sends all three profile fields on every call; this method does not skip unchanged or null
     * values.
     */
    public static BaseModel modifyUser(String nick, String phone, String email) {
        return (BaseModel) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/user/union/modify"), BaseProtocol.METHOD.POST, BaseModel.class,
                new NameValue("nick", nick),
                new NameValue("phone", phone),
                new NameValue("email", email)).getResult();
    }

    /**
     * A POST with no parameters.
     */
    public static BaseModel logout() {
        return (BaseModel) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/user/union/logout"), BaseProtocol.METHOD.POST, BaseModel.class,
                null).getResult();
    }

    public static BaseModel cancelFavorite(String hid) {
        // Removing a favourite goes through requestWithMethod with POST, while addFavorite uses
        // plain request; keep that in mind when changing either one.
        return (BaseModel) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/hotel/union/cancelfavorite"), BaseProtocol.METHOD.POST, BaseModel.class,
                new NameValue("hid", hid)).getResult();
    }

    public static BaseModel addFavorite(String hid) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/hotel/union/addfavorite"), BaseModel.class, null,
                new NameValue("hid", hid)).getResult();
    }

    public static BaseModel submitWebReport(String loginname, String channel_id, String action, String function,
                                            String runidx, String cfg_version, String result, String nettype, String data,
                                            String updata, String errmsg) {
        // Uses requestWithOptions with both flags set to true, like addComment, while sendFeedback
        // passes true and false. The eleven fields go out in signature order, and some keys
        // (channel_id, cfg_version) are snake_case.
        return (BaseModel) BaseProtocol.requestWithOptions(BaseProtocol.buildUrl("/webcfg/v1/webreport"), BaseProtocol.METHOD.POST, true, true,
                BaseModel.class, null,
                new NameValue("loginname", loginname), new NameValue("channel_id", channel_id),
                new NameValue("action", action), new NameValue("function", function),
                new NameValue("runidx", runidx), new NameValue("cfg_version", cfg_version),
                new NameValue("result", result), new NameValue("nettype", nettype),
                new NameValue("data", data), new NameValue("updata", updata),
                new NameValue("errmsg", errmsg)).getResult();
    }

    /**
     * The brand_type argument is sent under the camel-case key brandType, while getCorpList and
     * updateCorpList send the key brand_type.
     */
    public static CardPwd queryPassword(String brand_type) {
        return (CardPwd) BaseProtocol.request(BaseProtocol.buildUrl("/webcfg/v1/querypasswd"), CardPwd.class, null,
                new NameValue("brandType", brand_type)).getResult();
    }

    /**
     * getBizList and getViewpoint take the same two fields and differ only in endpoint path; both
     * return the String result without a parser.
     */
    public static String getBizList(String city, String stype) {
        return (String) BaseProtocol.request(BaseProtocol.buildUrl("/hotelsearch/v1/biz"), String.class, null,
                new NameValue("city", city),
                new NameValue("stype", stype)).getResult();
    }

    public static String getViewpoint(String city, String stype) {
        return (String) BaseProtocol.request(BaseProtocol.buildUrl("/innmall_recommend/v1/viewp"), String.class, null,
                new NameValue("city", city),
                new NameValue("stype", stype)).getResult();
    }

    /**
     * A POST with no parameters, mapped onto CheckVersionBean.
     */
    public static CheckVersionBean checkVersion() {
        return (CheckVersionBean) BaseProtocol.requestWithMethod(BaseProtocol.buildUrl("/system/v1/checkversion"), BaseProtocol.METHOD.POST,
                CheckVersionBean.class, null).getResult();
    }

    public static User getUserInfo() {
        // Called with no NameValue arguments at all; getPullList, getAppStart and getBalanceNotice
        // follow the same form.
        return (User) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/show"), User.class, null).getResult();
    }

    /**
     * Reads every field from RegisterInfo at call time, including gender and email, and returns
     * the String result without a parser.
     */
    public static String registerUser(RegisterInfo info) {
        return (String) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/register"), String.class, null,
                new NameValue("nick", info.getNick()),
                new NameValue("password", info.getPassword()),
                new NameValue("phone", info.getPhone()),
                new NameValue("gender", info.getGender()),
                new NameValue("email", info.getEmail())).getResult();
    }

    /**
     * The card number identifies the account; the old and new passwords are sent side by side as
     * plain pairs.
     */
    public static BaseModel modifyPassword(String cardno, String oldpwd, String newpwd) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/modifypwd"), BaseModel.class, null,
                new NameValue("cardno", cardno),
                new NameValue("oldpwd", oldpwd),
                new NameValue("newpwd", newpwd)).getResult();
    }

    /**
     * Phone and email are both sent, and either may be whatever the caller supplies.
     */
    public static BaseModel resetPassword(String phone, String email, String newpwd) {
        return (BaseModel) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/modifyforgetmsg"), BaseModel.class, null,
                new NameValue("phone", phone),
                new NameValue("email", email),
                new NameValue("newpwd", newpwd)).getResult();
    }

    public static PullListResult getPullList() {
        return (PullListResult) BaseProtocol.request(BaseProtocol.buildUrl("/system/v1/getpulllist"), PullListResult.class, null).getResult();
    }

    public static AppStartInfo getAppStart() {
        return (AppStartInfo) BaseProtocol.request(BaseProtocol.buildUrl("/system/v1/iamcoming"), AppStartInfo.class, null).getResult();
    }

    /**
     * Takes a hotel id and stay dates and returns ActionParams with no parser.
     */
    public static ActionParams clientGrab(String hid, String checkIn, String checkOut) {
        return (ActionParams) BaseProtocol.request(BaseProtocol.buildUrl("/hotel/v1/clientgrab"), ActionParams.class, null,
                new NameValue("hid", hid),
                new NameValue("checkIn", checkIn),
                new NameValue("checkOut", checkOut)
        ).getResult();
    }

    /**
     * Unlike speedSearch, the coordinates arrive as doubles and are placed boxed into NameValue,
     * with no string conversion in this method.
     */
    public static MainNotice getHomeNotice(double lat, double lnt) {
        return (MainNotice) BaseProtocol.request(BaseProtocol.buildUrl("/home/union/homepage"), MainNotice.class, new MainNoticeParser(),
                new NameValue("lat", lat), new NameValue("lnt", lnt)).getResult();
    }

    public static String sendFeedback(String curCity, String city, String entry,
                                      String source, String keyword,
                                      ArrayList<String> keywordList,
                                      HashMap<String, String> condition,
                                      String index, String uuid) {
        // keywordList and condition are passed to NameValue as an ArrayList and a HashMap, under
        // the keys keywordlist and result. curCity is sent as curcity.
        return (String) BaseProtocol.requestWithOptions(BaseProtocol.buildUrl("/hotelsearch/v1/feedback"), BaseProtocol.METHOD.POST, true, false,
                String.class, null,
                new NameValue("curcity", curCity), new NameValue("city", city), new NameValue("entry", entry),
                new NameValue("source", source), new NameValue("keyword", keyword), new NameValue("keywordlist", keywordList),
                new NameValue("result", condition), new NameValue("index", index), new NameValue("uuid", uuid)).getResult();
    }

    /**
     * The fee string is forwarded unchanged as total_fee; this method does no amount handling.
     */
    public static SignResult signAlipay(String total_fee) {
        return (SignResult) BaseProtocol.request(BaseProtocol.buildUrl("/innmallpay/alipay/trade/sign"), SignResult.class, null,
                new NameValue("total_fee", total_fee)).getResult();
    }

    /**
     * The three wallet calls take no parameters and differ only in path and result class.
     */
    public static UserWallet getWalletList() {
        return (UserWallet) BaseProtocol.request(BaseProtocol.buildUrl("/innmallpay/walletlist"), UserWallet.class, null, null).getResult();
    }

    public static UserBalance getWallet() {
        return (UserBalance) BaseProtocol.request(BaseProtocol.buildUrl("/innmallpay/wallet"), UserBalance.class, null, null).getResult();
    }

    public static UserBalanceDetail getWalletDetail() {
        return (UserBalanceDetail) BaseProtocol.request(BaseProtocol.buildUrl("/innmallpay/detail"), UserBalanceDetail.class, null,
                null).getResult();
    }

    public static String addComment(Comment comment) {
        // The whole comment travels as one field built by comment.createCommitText() at send time,
        // so edits to the Comment after this call are not included.
        return (String) BaseProtocol.requestWithOptions(BaseProtocol.buildUrl("/innmall_comments/v1/add"), BaseProtocol.METHOD.POST, true, true,
                String.class, null, new NameValue("comment", comment.createCommitText())).getResult();
    }

    public static TagsListModel getTagsList() {
        // Takes no parameters; TagsListParser builds TagsListModel.
        return (TagsListModel) BaseProtocol.request(BaseProtocol.buildUrl("/innmall_comments/v1/ragslist"), TagsListModel.class,
                new TagsListParser(), null).getResult();
    }

    /**
     * The hotel id plus the two paging values pagesize and pagemax are forwarded as strings to
     * CommentInfoParser.
     */
    public static CommentInfo getHotelComments(String hid, String pagesize, String pagemax) {
        return (CommentInfo) BaseProtocol.request(BaseProtocol.buildUrl("/innmall_comments/v1/hotelist"), CommentInfo.class, new CommentInfoParser(),
                new NameValue("hid", hid),
                new NameValue("pagesize", pagesize),
                new NameValue("pagemax", pagemax)).getResult();
    }

    public static StarHotelCropList getCorpList(String brand_type) {
        return (StarHotelCropList) BaseProtocol.request(BaseProtocol.buildUrl("/highlevel/v1/corplist"), StarHotelCropList.class, null,
                new NameValue("brand_type", brand_type)).getResult();
    }

    /**
     * binding is an Object placed into NameValue as is; this method does not convert it to a
     * string.
     */
    public static StarHotelCropList updateCorpList(String brand_type, Object binding) {
        return (StarHotelCropList) BaseProtocol.request(BaseProtocol.buildUrl("/highlevel/v1/update_corplist"), StarHotelCropList.class, null,
                new NameValue("brand_type", brand_type),
                new NameValue("binding", binding)).getResult();
    }

    /**
     * Only the order id is sent, under innerId.
     */
    public static PayOptions verifyPayOptions(Order order) {
        return (PayOptions) BaseProtocol.request(BaseProtocol.buildUrl("/order/v1/payVerify"), PayOptions.class, null,
                new NameValue("innerId", order.getOrderId())).getResult();
    }

    public static SignResult selectPay(Order order, String payMethod, String finalPrice, String couponCode, String cashPrice) {
        // The order id is sent under the key id here, not innerId. The method and price fields
        // pass through as strings.
        return (SignResult) BaseProtocol.request(BaseProtocol.buildUrl("/innmallpay/pay/impay/select"), SignResult.class, null,
                new NameValue("id", order.getOrderId()), new NameValue("payMethod", payMethod),
                new NameValue("finalPrice", finalPrice), new NameValue("couponCode", couponCode), new NameValue("cashPrice", cashPrice)).getResult();
    }

    public static WeixinPayParam unifiedOrder(Order order) {
        // channel_type is derived from the hotel id by ChannelUtils.getChannel, so the order's hid
        // decides the channel sent.
        return (WeixinPayParam) BaseProtocol.request(BaseProtocol.buildUrl("/wxpay/pay/v1/unifiedOrder"), WeixinPayParam.class, null,
                new NameValue("order_id", order.getOrderId()), new NameValue("channel_type", ChannelUtils.getChannel(order.getHid()))).getResult();
    }

    /**
     * Balance queries are keyed by the caller's card number.
     */
    public static BalanceAmountModel getBalanceAmount(String cardNo) {
        return (BalanceAmountModel) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/balanceamount"), BalanceAmountModel.class, null,
                new NameValue("cardNo", cardNo)).getResult();
    }

    public static BalanceHelpModel getBalanceNotice() {
        return (BalanceHelpModel) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/balancenotice"), BalanceHelpModel.class, null).getResult();
    }

    public static BillingListModel getBalanceList(String cardNo, String pageIndex, String pageSize, String direction) {
        // Pages are selected by pageIndex, pageSize and direction, all strings; BillingListParser
        // builds the model.
        return (BillingListModel) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/balancelist"), BillingListModel.class, new BillingListParser(),
                new NameValue("cardNo", cardNo), new NameValue("pageIndex", pageIndex),
                new NameValue("pageSize", pageSize), new NameValue("direction", direction)).getResult();
    }

    public static ThemeResult getThemeList(String hotelType) {
        // ThemeParser turns the response for the given hotelType into ThemeResult.
        return (ThemeResult) BaseProtocol.request(BaseProtocol.buildUrl("/theme/v1/getThemeList"), ThemeResult.class, new ThemeParser(),
                new NameValue("hotelType", hotelType)).getResult();
    }

    public static GetActivityListResult getActivityList() {
        // The result class is a nested type of ActivitiesDialog; no parameters are sent.
        return (GetActivityListResult) BaseProtocol.request(BaseProtocol.buildUrl("/user/union/getActivityList"), GetActivityListResult.class,
                null, null).getResult();
    }

    public static final Object nullValue = null;

}

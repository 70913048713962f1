/*
 * Turns the verify_order price response into the final order. The request parameters it was built
 * with are merged under the response, so response values win. The response fills in price, guest,
 * rank, room counts and coupon data on the shared Order, with stored form values and saved user
 * preferences as fallbacks for missing guest data. After any coupon deduction and the currency
 * prefix, OrderFiller receives the merged map and the listener gets true. On failure the listener
 * gets false together with either the raw response or null.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.Coupon;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.PriceFetchCallback;
import com.selvavik.hotel.webhacker.WebErrorHandler;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

final class PriceCallback implements PriceFetchCallback
{
    final OrderSubmitter owner;
    final OrderResultListener listener;
    /**
     * The same map that requestVerify sent, including its defaulted selectCoupon entry.
     */
    final HashMap params;

    PriceCallback(OrderSubmitter ordersubmitter, OrderResultListener orderresultlistener, HashMap hashmap)
    {
        owner = ordersubmitter;
        listener = orderresultlistener;
        params = hashmap;
    }

    @Override
    public final void onPriceFetched(Map<String, Object> map, BaseTask basetask, int status, String message)
    {
        if(status == 1 && map != null)
        {
            // A successful response without price_total counts as failure: the order is left
            // untouched, and the listener receives the raw response with false.
            if(!map.containsKey("price_total"))
            {
                ToastUtil.makeText(owner.activity, "\u83B7\u53D6\u4EF7\u683C\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5~", ToastUtil.TYPE_WARNING).show();
                if(listener != null)
                    listener.onOrderResult(owner.order, owner.hotel, (HashMap) map, false);
            } else
            {
                // params go in first, so a key present in both maps, such as roomcount, ends up
                // with the response value.
                HashMap merged = new HashMap(15);
                merged.putAll(params);
                merged.putAll(map);
                if(map.containsKey("price_total"))
                {
                    owner.order.setTotalPrice(map.get("price_total").toString());
                    // The original price is recorded before any coupon deduction and before the
                    // currency prefix is added.
                    owner.order.setOriTotalPrice(owner.order.getTotalPrice());
                }
                if(map.containsKey("session.guestname"))
                    owner.order.setGuestName((String)map.get("session.guestname"));
                if(map.containsKey("session.mobile"))
                    owner.order.setGuestPhone(map.get("session.mobile").toString());
                // The guest name falls back from the response to the stored session.name form
                // value. It then falls back to the saved profile name, but only when the app user
                // is logged in. The phone follows the same chain without the login check.
                if(TextUtils.isEmpty(owner.order.getGuestName()))
                    owner.order.setGuestName(FormSaver.getInstance(InnmallApp.getInstance(), BrandHelper.getBrandId(owner.hotel.getGroupId())).getValue("session.name"));
                if(TextUtils.isEmpty(owner.order.getGuestName()) && Constants.isLoggedIn())
                    owner.order.setGuestName(UserPrefs.getString(InnmallApp.getInstance(), "name", ""));
                if(TextUtils.isEmpty(owner.order.getGuestPhone()))
                    owner.order.setGuestPhone(FormSaver.getInstance(InnmallApp.getInstance(), BrandHelper.getBrandId(owner.hotel.getGroupId())).getValue("session.mobile"));
                if(TextUtils.isEmpty(owner.order.getGuestPhone()))
                    owner.order.setGuestPhone(UserPrefs.getString(InnmallApp.getInstance(), "mobile", ""));
                if(map.containsKey("session.userrank"))
                    owner.order.setUserRank(map.get("session.userrank").toString());
                if(TextUtils.isEmpty(owner.order.getUserRank()))
                    owner.order.setUserRank(FormSaver.getInstance(InnmallApp.getInstance(), BrandHelper.getBrandId(owner.hotel.getGroupId())).getValue("session.userrank"));
                // The real check-in name and phone default to the guest values resolved just
                // above, and only when they are not already set.
                if(TextUtils.isEmpty(owner.order.getRealCheckName()))
                    owner.order.setRealCheckName(owner.order.getGuestName());
                if(TextUtils.isEmpty(owner.order.getRealCheckPhone()))
                    owner.order.setRealCheckPhone(owner.order.getGuestPhone());
                if(map.containsKey("roomcount"))
                    try
                    {
                        owner.order.setRoomNum(Integer.parseInt(map.get("roomcount").toString()));
                    }
                    catch(Exception exception1) { }
                if(map.containsKey("roomNum"))
                    try
                    {
                        owner.order.setRoomMaxNum(Integer.parseInt(map.get("roomNum").toString()));
                    }
                    catch(Exception exception5) { }
                if(map.containsKey("ifCustomer"))
                    try
                    {
                        owner.order.setIfCustomer(Integer.parseInt(map.get("ifCustomer").toString()));
                    }
                    catch(Exception exception4) { }
                // Cleared first, so a coupon from an earlier verify does not carry over when this
                // response offers none.
                owner.order.setCouponEngine(null);
                if(map.containsKey("canUseCoupon"))
                {
                    String canUseCoupon = map.get("canUseCoupon").toString();
                    // Only the strings true or 1 enable the coupon. Any other value leaves the
                    // coupon null but keeps selectCoupon in merged.
                    if(TextUtils.equals(canUseCoupon, "true") || TextUtils.equals("1", canUseCoupon))
                    {
                        Coupon coupon = new Coupon();
                        if(map.containsKey("hint"))
                            coupon.setHint(map.get("hint").toString());
                        if(map.containsKey("cashAmount"))
                            coupon.setCashAmount(map.get("cashAmount").toString());
                        if(map.containsKey("couponType"))
                            coupon.setConponType(map.get("couponType").toString());
                        if(map.containsKey("hint_abbr"))
                            coupon.setHint_abbr(map.get("hint_abbr").toString());
                        owner.order.setCouponEngine(coupon);
                    }
                } else
                {
                    // Without canUseCoupon, the selection is dropped from merged, so neither
                    // OrderFiller nor the listener sees one.
                    merged.remove("selectCoupon");
                }
                if(owner.order.getCouponEngine() != null)
                {
                    String couponType = owner.order.getCouponEngine().getConponType();
                    // deduct the coupon's cash amount unless it is a cash-back coupon
                    if(TextUtils.equals("1", merged.containsKey("selectCoupon") ? merged.get("selectCoupon").toString() : "1") && !TextUtils.isEmpty(owner.order.getCouponEngine().getCashAmount()) && !TextUtils.equals(couponType, "\u8fd4\u73b0\u52b5"))
                        try
                        {
                            // The result is truncated to an int: a total of 299.5 with a cash
                            // amount of 20 gives 279. A result of zero or below, such as 15 minus
                            // 20, keeps the undiscounted total. A non-numeric value leaves the
                            // total unchanged through the caught exception.
                            float price = Float.parseFloat(owner.order.getTotalPrice());
                            int discounted = (int)(price - Float.parseFloat(owner.order.getCouponEngine().getCashAmount()));
                            if(discounted > 0)
                                owner.order.setTotalPrice(String.valueOf(discounted));
                        }
                        catch(Exception exception3) { }
                }
                // The prefix is added at most once, because a total that already contains the sign
                // is left as it is. An empty total gets no prefix.
                if(!TextUtils.isEmpty(owner.order.getTotalPrice()) && !owner.order.getTotalPrice().contains("\uFFE5"))
                    owner.order.setTotalPrice("\uFFE5" + owner.order.getTotalPrice());
                owner.order.setChannelDesc(owner.hotel.getBrand());
                OrderFiller.fill(owner.order, merged);
                owner.order.setBookingType(0);
                if(listener != null)
                    listener.onOrderResult(owner.order, owner.hotel, merged, true);
            }
        } else
        {
            // Covers both a status other than 1 and a null map.
            WebErrorHandler.handle(owner.activity, message, map);
            if(listener != null)
                listener.onOrderResult(owner.order, owner.hotel, null, false);
        }
    }
}

/*
 * Describes one member card and the user's standing with it, mostly as plain properties, with two
 * methods that change the card in place. fillStatus overwrites the card's binding state with
 * another card's, without checking that both cards belong to the same brand. removeNotice prunes
 * notify_items in place, so any other holder of the same list sees the entries vanish too. The
 * nested High, CreditInfo and BindParams types are Serializable, so they can travel with the card
 * under Java serialization.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import android.text.TextUtils;

/**
 * A hotel brand's member card; bind says whether the user has bound it; status 0 = can bind in the app,
 * bind_params type "wap" = bind on the brand's web page.
 */
public class HotelCard extends BaseModel implements Serializable {

    private String brandType;
    private String brandName;
    private String shortName;
    private String detailLogo;
    private String backColor;
    /**
     * A primitive, so an unset value reads false, the same as not bound.
     */
    private boolean bind;
    /**
     * An unset status reads 0, which by the class comment means bindable in the app, so a card
     * whose status was never set looks bindable.
     */
    private int status;
    private String hint;
    private String cardName;
    private String username;
    private String phone;
    /**
     * The point, cash and coupon values are text; parse them before any arithmetic.
     */
    private String point;
    private String cash;
    private String coupon;
    private String couponUrl;
    private StarHotelCropList corp_list;
    private High high;
    private Share share;
    /**
     * Null until set; removeNotice accepts that and leaves it null.
     */
    private ArrayList<PullModel> notify_items;
    private BindParams bind_params;

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDetailLogo() {
        return detailLogo;
    }

    public void setDetailLogo(String detailLogo) {
        this.detailLogo = detailLogo;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public StarHotelCropList getCorp_list() {
        return corp_list;
    }

    public void setCorp_list(StarHotelCropList corp_list) {
        this.corp_list = corp_list;
    }

    public High getHigh() {
        return high;
    }

    public void setHigh(High high) {
        this.high = high;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public ArrayList<PullModel> getNotify_items() {
        return notify_items;
    }

    public void setNotify_items(ArrayList<PullModel> notify_items) {
        this.notify_items = notify_items;
    }

    public BindParams getBind_params() {
        return bind_params;
    }

    public void setBind_params(BindParams bind_params) {
        this.bind_params = bind_params;
    }

    /** Takes over the binding state (status, hint, how to bind) of the same brand's entry in the other list. */
    public void fillStatus(HotelCard other) {
        // Throws NullPointerException when other is null. Brands are not compared, so the caller
        // must pass the matching card.
        status = other.status;
        hint = other.hint;
        // The reference is shared, not copied, so a later change to that BindParams object shows
        // in both cards.
        bind_params = other.bind_params;
    }

    /** Drops the notices of one subject (e.g. "coupon", "userpoint") once the user has seen them. */
    public void removeNotice(String subject) {
        if (notify_items == null) {
            return;
        }
        // Removes entries through the iterator, because calling notify_items.remove inside this
        // loop would throw ConcurrentModificationException on the next step.
        for (Iterator<PullModel> it = notify_items.iterator(); it.hasNext(); ) {
            PullModel pm = it.next();
            // Null entries are kept. TextUtils.equals treats two nulls as equal, so a null subject
            // removes entries whose subject is null. Example: subjects coupon, userpoint, coupon
            // with "coupon" leave only userpoint.
            if (pm != null && TextUtils.equals(pm.getSubject(), subject)) {
                it.remove();
            }
        }
    }

    /**
     * Holds credit_info, whose only field is a url; either may be null when unset.
     */
    public static class High implements Serializable {

        public CreditInfo credit_info;
    }

    public static class CreditInfo implements Serializable {

        public String url;
    }

    /**
     * type and url are plain strings, and nothing here checks type against "wap" or any other
     * value.
     */
    public static class BindParams implements Serializable {

        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}

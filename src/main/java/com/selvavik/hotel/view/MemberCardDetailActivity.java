/*
 * Shows the detail screen for one hotel membership card passed in through the launching intent,
 * and reloads it from the network. onCreate reads the card, wires the views and calls loadCard,
 * which starts a CardDetailTask whose listener gets the result. showCardInfo fills the views from
 * the card field. Where the card lacks a phone, name or points, it falls back to the values stored
 * in the brand's session. Taps on the unbind, coupon and corporate rows open a confirmation
 * dialog, a web page or a corporate list dialog, and a BrandBindEvent refreshes the corporate
 * text. goBack hands the possibly modified card back to the caller as the activity result.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.event.BrandBindEvent;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.model.Share;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.SessionStore;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.widget.ConfirmDialog;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MemberCardDetailActivity extends InnBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: launch writes them and onCreate reads them back.
     */
    static final String KEY_OLD_CARD = "oldCard";
    static final String KEY_NEW_BIND = "newBind";
    /**
     * The card on display. After onCreate returns normally it is never null, because a missing
     * extra finishes the activity early. Notice removal and corporate list updates change it in
     * place, and goBack returns it to the caller.
     */
    HotelCard card;
    TitleBar cardTitleBar;
    @ViewInject(id = R.id.content)
    View cardContentView;
    NetBaseContainer cardNetContainer;
    @ViewInject(id = R.id.pullrefreshContent)
    PullToRefreshScrollView pullRefreshScrollView;

    @ViewInject(id = R.id.mobileTv)
    TextView mobileTv;
    @ViewInject(id = R.id.usernameTv)
    TextView usernameTv;
    @ViewInject(id = R.id.cardnameTv)
    TextView cardNameTv;
    @ViewInject(id = R.id.brandPic)
    RemoteImageView brandPic;
    @ViewInject(id = R.id.crop_view)
    View cropView;
    @ViewInject(id = R.id.crop_tv)
    TextView cropTv;
    @ViewInject(id = R.id.couponnotice_tv)
    TextView couponNoticeTv;
    @ViewInject(id = R.id.pointnotice_tv)
    TextView pointNoticeTv;

    @ViewInject(id = R.id.equitylist)
    ListView equityList;
    @ViewInject(id = R.id.unBindTv)
    TextView unBindTv;
    EquityAdapter equityAdapter;
    boolean newBind;
    View cardTopView;
    TextView pointTv;
    TextView moneyTv;
    @ViewInject(id = R.id.money_view)
    View moneyView;
    @ViewInject(id = R.id.money_sepline)
    View moneySepLine;
    @ViewInject(id = R.id.point_sepline)
    View pointSepLine;
    @ViewInject(id = R.id.high_view)
    View highView;
    @ViewInject(id = R.id.bankcard_view)
    View bankCardView;
    @ViewInject(id = R.id.coupon_sepline)
    View couponSepLine;
    View couponView;
    TextView couponTv;
    boolean needRefresh = false;
    String brandType;

    /**
     * Requests the user info for this card's brand with a "get_userinfo" web action. The same
     * silent flag goes to both the task and the result listener, so a silent sync stays quiet end
     * to end. card must be non-null because its brand type picks the brand id.
     */
    void syncUserInfo(boolean silent) {
        WebActionTask task = WebActionTask.create(this, "get_userinfo", BrandHelper.getBrandId(card.getBrandType()));
        task.putParam("from", "carddetail");
        task.setSilent(silent);
        task.setCallback(new UserInfoTaskListener(this));
        task.setResultListener(new UserInfoResultListener(this, silent));
        TaskManager.execute(task);
    }

    /**
     * Does nothing when card is null. Unbound cards only get the title, logo, background colour
     * and the equity list. Everything inside the isBind branch, from names to rows, is filled only
     * for bound cards.
     */
    void showCardInfo() {
        boolean showHigh = true;
        if (card != null) {
            if (!TextUtils.isEmpty(card.getShortName())) {
                cardTitleBar.setTitle("我的" + card.getShortName());
            }
            cardNetContainer.hideStatus(false);
            cardContentView.setVisibility(View.VISIBLE);
            cardContentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_show));
            if (!TextUtils.isEmpty(card.getDetailLogo())) {
                brandPic.setImageUrl(card.getDetailLogo());
            }
            try {
                int backColor = Color.parseColor(card.getBackColor());
                cardTopView.setBackgroundColor(backColor);
            } catch (Exception e) {
                // an invalid or missing colour keeps the default background
            }
            // Phone and username fall back to session.mobile and session.name only when the card
            // has a brand type. Without one, the card's own values are shown as they are.
            if (card.isBind()) {
                String cardName = card.getCardName();
                String phone = card.getPhone();
                String username = card.getUsername();
                if (!TextUtils.isEmpty(card.getBrandType())) {
                    // fall back to the values stored in the brand's session
                    int brandId = BrandHelper.getBrandId(card.getBrandType());
                    if (ListUtils.isBlank(phone)) {
                        phone = SessionStore.get(this, brandId).getValue("session.mobile");
                    }
                    if (ListUtils.isBlank(username)) {
                        username = SessionStore.get(this, brandId).getValue("session.name");
                    }
                }
                cardNameTv.setText(cardName);
                mobileTv.setText(phone);
                usernameTv.setText(username);
                String point = card.getPoint();
                if (TextUtils.isEmpty(point)) {
                    point = SessionStore.get(this, BrandHelper.getBrandId(card.getBrandType())).getValue("session.userpoint");
                }
                // Strips the "分" suffix before number formatting, so "1200分" becomes "1200". A
                // null or empty point passes through unchanged.
                String pointText = !TextUtils.isEmpty(point) ? point.replace("分", "") : point;
                pointTv.setText(ListUtils.formatNumber(pointText));
                boolean hasExtra;
                // The cash row appears only when the cash string is non-empty and not exactly "0",
                // so "0.00" would still show. hasExtra records whether any row follows the points
                // row.
                if (!TextUtils.isEmpty(card.getCash()) && !TextUtils.equals("0", card.getCash())) {
                    moneyView.setVisibility(View.VISIBLE);
                    moneySepLine.setVisibility(View.VISIBLE);
                    moneyTv.setText(card.getCash());
                    hasExtra = true;
                } else {
                    moneyView.setVisibility(View.GONE);
                    moneySepLine.setVisibility(View.GONE);
                    hasExtra = false;
                }
                if (!TextUtils.isEmpty(card.getCoupon()) && !TextUtils.equals(card.getCoupon(), "0")) {
                    couponView.setVisibility(View.VISIBLE);
                    // The coupon count is shown with "张" appended, so "3" becomes "3张".
                    couponTv.setText(card.getCoupon() + "张");
                    hasExtra = true;
                } else {
                    couponView.setVisibility(View.GONE);
                }
                // The separator under the points row is needed only when a cash or coupon row
                // follows it.
                if (hasExtra) {
                    pointSepLine.setVisibility(View.VISIBLE);
                } else {
                    pointSepLine.setVisibility(View.GONE);
                }
                // The corporate row text comes from createBindingText, with nobind_desc as the
                // fallback when that text is empty. The row only becomes clickable while visible.
                if (card.getCorp_list() != null) {
                    String corpS = "";
                    if (card.getCorp_list() != null) {
                        corpS = card.getCorp_list().createBindingText();
                    }
                    String corporate = TextUtils.isEmpty(corpS) ? card.getCorp_list().nobind_desc : corpS;
                    cropView.setVisibility(View.VISIBLE);
                    couponSepLine.setVisibility(View.VISIBLE);
                    cropTv.setText(corporate);
                    cropView.setOnClickListener(this);
                } else {
                    cropView.setVisibility(View.GONE);
                    couponSepLine.setVisibility(View.GONE);
                }
                // showHigh starts true and is cleared only here, so for a bound card the high
                // section shows exactly when a credit_info url exists.
                if (card.getHigh() != null && card.getHigh().credit_info != null
                        && !TextUtils.isEmpty(card.getHigh().credit_info.url)) {
                    bankCardView.setVisibility(View.VISIBLE);
                } else {
                    bankCardView.setVisibility(View.GONE);
                    showHigh = false;
                }
                if (showHigh) {
                    highView.setVisibility(View.VISIBLE);
                } else {
                    highView.setVisibility(View.GONE);
                }
            }
            // The adapter is rebuilt on every call, for bound and unbound cards alike, so the
            // equity list always matches the current card.
            equityAdapter = new EquityAdapter(this);
            equityList.setAdapter(equityAdapter);
        }
    }

    /**
     * The dialog appears only when the share message is non-empty. The positive button is the
     * refusal, and the negative button accepts and leads to sharing.
     */
    void showShareDialog() {
        if (card != null && card.getShare() != null && !TextUtils.isEmpty(card.getShare().sharemsg)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(card.getShare().sharemsg);
            dialog.setPositiveButton("残忍地拒绝", new ShareRefuseListener(this));
            dialog.setNegativeButton("我要发福利", new ShareAcceptListener(this));
            dialog.show();
        }
    }

    /**
     * Reads every field from card.getShare(), so share must be non-null here. It fills separate
     * title, text and URL fields for WeChat friends and WeChat moments, and uses the app logo,
     * compressed, as the thumbnail.
     */
    void shareCard() {
        if (card != null) {
            Share share = card.getShare();
            ShareHelper helper = new ShareHelper(this);
            helper.setChannels(new String[]{"微信好友", "微信朋友圈"});
            helper.shareDescription = share.weixin;
            helper.shareTitle = share.weixin_title;
            helper.shareType = 0;
            helper.shareUrl = share.weixin_url;
            helper.momentsDescription = share.pengyouquan;
            helper.momentsTitle = share.pengyouquan_title;
            helper.momentsUrl = share.pengyouquan_url;
            helper.compressBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
            helper.showShareDialog(true);
        }
    }

    /**
     * Unbinds by the card's brand type, and UnbindResultListener handles the outcome.
     */
    void unbindCard() {
        UnbindCardTask task = new UnbindCardTask(this, card.getBrandType());
        task.setCallback(new UnbindResultListener(this));
        TaskManager.execute(task);
    }

    @Override
    protected final String getPageName() {
        return "carddetail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing card finishes the activity and returns before setLayout. No views are set up
        // and the EventBus registration never happens.
        card = (HotelCard) getIntent().getSerializableExtra(KEY_OLD_CARD);
        newBind = getIntent().getBooleanExtra(KEY_NEW_BIND, false);
        if (card != null) {
            brandType = card.getBrandType();
        } else {
            this.finish();
            ToastUtil.makeText(this, "程序出错~", ToastUtil.DEFAULT_DURATION).show();
            return;
        }

        setLayout(R.layout.membercarddetail_activity, true);
        // Registers onEventMainThread so BrandBindEvent posts are delivered on the main thread.
        EventBus.getDefault().register(this);

        // The title falls back to "我的会员卡" when the card has no short name. showCardInfo may set
        // the title again later.
        cardTitleBar = (TitleBar) findViewById(R.id.titlebar);
        if (!TextUtils.isEmpty(card.getShortName())) {
            cardTitleBar.setTitle("我的" + card.getShortName());
        } else {
            cardTitleBar.setTitle("我的会员卡");
        }
        cardTitleBar.setListener(new TitleBarListener(this));        
        cardNetContainer = (NetBaseContainer) findViewById(R.id.NetBaseContainerView);
        
        pullRefreshScrollView.setOnRefreshListener(new PullRefreshListener(this));
        pullRefreshScrollView.setLoadingText("正在同步会员卡信息...");
        
        cardTopView = findViewById(R.id.card_top_view);

        cardNameTv = (TextView) findViewById(R.id.cardnameTv);
        
        ViewUtils.setUnderline(unBindTv);
        unBindTv.setOnClickListener(this);
        
        pointTv = (TextView) findViewById(R.id.point_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        
        couponView = findViewById(R.id.coupon_view);
        couponView.setOnClickListener(this);
        couponTv = (TextView) findViewById(R.id.coupon_tv);
        
        // The first load hides the content behind the loading state and passes cache as false to
        // the listener.
        loadCard(true, false);
    }
    
    /**
     * Acts only when the event targets this card's brand and the corporate row is visible, which
     * means a bound card that had a corporate list. Storing the new list on card makes a later
     * CorpListDialog open with the updated data.
     */
    public void onEventMainThread(BrandBindEvent event){
        if(event.corpList!=null && card!=null && TextUtils.equals(card.getBrandType(), event.corpList.brand_type) && cropView.getVisibility() == View.VISIBLE){
            card.setCorp_list(event.corpList);
            String corpS = "";
            if(card.getCorp_list() != null){
                corpS = card.getCorp_list().createBindingText();
            }
            String corporate = TextUtils.isEmpty(corpS) ? card.getCorp_list().nobind_desc : corpS;
            cropTv.setText(corporate);
        }
    }

    /**
     * Hides both notices first, so subjects no longer in notify_items disappear. If two items
     * share a subject, the later one's hint wins. card must be non-null.
     */
    final void refreshNotices() {
        couponNoticeTv.setVisibility(View.GONE);
        pointNoticeTv.setVisibility(View.GONE);
        
        ArrayList<PullModel> pms = card.getNotify_items();
        if(ListUtils.size(pms) > 0){
            for(PullModel pm : pms){
                if(TextUtils.equals(pm.getSubject(), "coupon")){
                    couponNoticeTv.setText(pm.getHint());
                    couponNoticeTv.setVisibility(View.VISIBLE);
                }else if(TextUtils.equals(pm.getSubject(), "userpoint")){
                    pointNoticeTv.setVisibility(View.VISIBLE);
                    pointNoticeTv.setText(pm.getHint());
                }
            }
        }
    }

    /**
     * showLoading shows the loading state. cache is passed only to the listener; the task itself never
     * uses the cache and always runs silently.
     */
    void loadCard(boolean showLoading, boolean cache) {
        // The task starts before the loading UI is switched. With showLoading false, the current
        // content stays visible while the refresh runs, as a pull refresh needs.
        CardDetailTask task = new CardDetailTask(this, card.getBrandType());
        task.setCallback(new CardDetailTaskListener(this, showLoading, cache));
        task.setCache(false);
        task.setShowProgress(false);
        TaskManager.execute(task);

        if(showLoading){
            cardContentView.setVisibility(View.GONE);
            cardNetContainer.showLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.unBindTv) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            // The confirmation names the card's brand. Only the positive "确定" button proceeds,
            // through UnbindConfirmListener.
            dialog.setMessage("解除后，预订" + card.getBrandName() + "不再享受优惠。\n真的要解除吗？");
            dialog.setPositiveButton("确定", new UnbindConfirmListener(this));
            dialog.setNegativeButton("取消", new UnbindCancelListener(this));
            dialog.show();
        } else if (id == R.id.coupon_view) {
            // Opening the coupon page also clears the local "coupon" notice and redraws both
            // notice labels.
            WebViewActivity.openUrl(this, card.getCouponUrl());
            card.removeNotice("coupon");
            refreshNotices();
        }else if(id == R.id.crop_view){
            CorpListDialog dialog = new CorpListDialog(this, card.getCorp_list());
            dialog.show();
        }
    }

    /**
     * Clears the "userpoint" notice on the card, then sets RESULT_OK with the card under "card"
     * before finishing, so the caller gets the updated card.
     */
    @Override
    protected final void goBack() {
        
        if(card != null){
            card.removeNotice("userpoint");
        }
    	
    	 Intent i = new Intent();
         i.putExtra("card", this.card);
         setResult(Activity.RESULT_OK, i);
        
        super.goBack();
        ActivityTransitions.applyTransition(this);
        
    }

    /**
     * Shortcut with tab 1 and isNew false.
     */
    public static final void launch(Activity context, HotelCard card) {
        launch(context, card, 1, false);
    }

    public static final void launch(Activity context, HotelCard card, int tab, boolean isNew) {
        Intent intent = new Intent(context, MemberCardDetailActivity.class);
        intent.putExtra(KEY_OLD_CARD, card);
        intent.putExtra(KEY_NEW_BIND, isNew);
        
        // Uses request code 1, so the caller's onActivityResult receives the card that goBack
        // sets.
        context.startActivityForResult(intent, 1);
        
        ActivityTransitions.applyTransition(context);
    }

}

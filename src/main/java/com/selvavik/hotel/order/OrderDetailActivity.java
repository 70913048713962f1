/*
 * Shows one hotel order and keeps it current. The Order comes from the intent, or is queried by id
 * through OrderQueryTask. refreshView then rebuilds the status header, tips, hotel contact rows,
 * comment entry, form groups and pay bar from the order field. Orders with booking type 0 are also
 * re-queried through a WebActionTask, whose brand comes from the order's rule or channel, and its
 * callbacks are built with this activity. The order, pay deadline and countdown tip live in
 * package-visible fields that those listeners and the countdown handler can reach, and onDestroy
 * clears the handler's queued message. How the screen exits depends on the mode extra that the
 * static launch helpers set.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.data.UserManager;
import com.selvavik.hotel.event.CommentChangedEvent;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.Order.PayInfo;
import com.selvavik.hotel.model.OrderComment;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.HotelRouteActivity;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.comment.CommentActivity;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.webhacker.WebSessionHelper;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.hotel.widget.MessageDialog;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.OrderStatusLine;
import com.selvavik.hotel.widget.PopupDialog;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.selvavik.hotel.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends OrderBaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.titlebar)
    TitleBar titleBar;
    @ViewInject(id = R.id.orderStatus_tv)
    TextView statusTv;
    @ViewInject(id = R.id.order_header_view)
    View headerView;
    @ViewInject(id = R.id.orderStatusLine)
    OrderStatusLine statusLine;
    @ViewInject(id = R.id.orderDeal_btn)
    TextView dealBtn;
    /**
     * Cleared and refilled with one TextView per tip on each refreshView, and its background
     * follows the order status.
     */
    @ViewInject(id = R.id.confirmTipTV)
    ViewGroup tipContainer;
    @ViewInject(id = R.id.basicinfo_view)
    View basicInfoView;
    @ViewInject(id = R.id.hold_view)
    View holdView;
    @ViewInject(id = R.id.hold_view_line)
    View holdViewLine;
    @ViewInject(id = R.id.hotelAddress_tv)
    TextView addressTv;
    @ViewInject(id = R.id.tel_view)
    TextView telTv;
    @ViewInject(id = R.id.hotelName_tv)
    TextView hotelNameTv;
    /**
     * Container that showOrderFormItems fills with one block per non-empty form group.
     */
    @ViewInject(id = R.id.order_info_form)
    ViewGroup orderInfoForm;
    @ViewInject(id = R.id.NetBaseContainerView)
    NetBaseContainer netBaseContainer;
    @ViewInject(id = R.id.content)
    View contentView;
    @ViewInject(id = R.id.orderdetail_content_view)
    PullToRefreshScrollView contentScrollView;
    /**
     * Bottom pay bar, shown only for orders that still need payment.
     */
    @ViewInject(id = R.id.orderBtnView)
    View orderBtnView;
    @ViewInject(id = R.id.order_comment_tv)
    TextView commentTv;
    @ViewInject(id = R.id.order_comment_righttv)
    TextView commentRightTv;
    @ViewInject(id = R.id.comment_view)
    View commentView;
    @ViewInject(id = R.id.userrank_tv)
    TextView userRankTv;
    @ViewInject(id = R.id.btmprice_view)
    View btmPriceView;
    @ViewInject(id = R.id.btmprice_tv)
    TextView btmPriceTv;
    @ViewInject(id = R.id.pricelable_tv)
    TextView priceLableTv;
    @ViewInject(id = R.id.next_btn)
    TextView nextBtn;
    @ViewInject(id = R.id.btm_userrank_tv)
    TextView btmUserRankTv;
    /**
     * Visible only when the web order info has a price or coupon list, the same test that decides
     * whether the bottom price view reacts to taps.
     */
    @ViewInject(id = R.id.price_summery_icon)
    View priceSummeryIcon;
    /**
     * Holds only a query started with updateForm set, so the cancel at the start of queryWebOrder
     * reaches only such a task, and only when its status is not 2.
     */
    WebActionTask webTask;

    @Override
    protected final String getPageName() {
        return "orderdetail";
    }

    /**
     * Only orders with booking type 0 are queried; a null order or any other booking type returns
     * without doing anything. With updateForm the task updates the form and is kept as webTask.
     */
    void queryWebOrder(final boolean updateForm, final boolean showRefreshing) {
        if (order != null && order.getBookingType() == 0) {
            if (webTask != null && webTask.getStatus() != 2) {
                webTask.cancel();
            }

            // -1 means unresolved. It stays -1 when there is no rule or getBrandId throws, and
            // then the channel of the hotel id decides.
            int brandID = -1;
            // 0.如果有rule，从其中读取
            if (order.getWebOrderInfo() != null && order.getWebOrderInfo().containsKey("rule")) {
                // Exceptions while reading the rule are swallowed so that the channel fallback
                // still runs.
                try {
                    brandID = BrandHelper.getBrandId(order.getWebOrderInfo().get("rule").toString());
                } catch (Exception e) {
                }
            }
            if (brandID == -1) {
                // 1.从三方渠道编码读取
                String channelID = ChannelUtils.getChannel(order.getHid());
                brandID = BrandHelper.getBrandId(channelID);
            }

            // The task is created for whatever brandID was resolved, even when it is still -1.
            WebActionTask task = WebActionTask.create(this, "query_order", brandID);
            task.setShowProgress(false);

            if (updateForm) {
                task.setShowProgress(false);
                task.setUpdateForm(true);
                webTask = task;
            }
            // Runs silently with no progress UI; results arrive through the refresh and result
            // callbacks, both built with this activity.
            task.setSilent(true);
            task.setRefreshCallback(new OrderRefreshCallback(this));
            task.setResultListener(new QueryOrderCallback(this, updateForm));

            HashMap<String, Object> params = new HashMap<String, Object>(10);
            params.put("hotelid", order.getWebHotelId());
            params.put("order_id", order.getOutOid());
            // Saved credentials come from the FormSaver of the same brandID the task was created
            // for.
            params.put("username", FormSaver.getInstance(this, brandID).getValue("username"));
            params.put("passwd", FormSaver.getInstance(this, brandID).getValue("passwd"));
            // The web order info is merged after the base keys, so any entry it holds with the
            // same name, such as "order_id", replaces the base value.
            if (order.getWebOrderInfo() != null) {
                params.putAll(order.getWebOrderInfo());
            }
            // Removed after the merge, so a "logintype" copied from the web order info is never
            // sent.
            params.remove("logintype");
            task.setParams(params);

            TaskManager.execute(task);
        }
    }

    /**
     * Runs a non-silent query that shows a progress message and uses no outside dialog.
     */
    private void loadOrderById(String orderId, boolean confirmNetwork) {
        startTask(orderId, "正在查询...", false);
    }

    void startTask(String orderId, String message, boolean silent) {
        startTaskWithCallback(orderId, message, null, silent);
    }

    /**
     * Common entry for server queries, with results going to OrderDetailQueryCallback. When
     * progressDialog is non-null it gets the message and is attached to the task; otherwise the
     * task only receives the message.
     */
    final void startTaskWithCallback(String oid, String message, PopupDialog progressDialog, boolean silent) {
        OrderQueryTask task = new OrderQueryTask(this, message, oid);
        task.setCallback(new OrderDetailQueryCallback(this));
        task.setSilent(silent);
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            task.setProgressDialog(progressDialog);
        }
        TaskManager.execute(task);
    }

    // 去支付
    void goToPay() {
        // Does nothing when no user is logged in.
        if (UserManager.isLoggedIn()) {
            OrderPayActivity.launch(this, order);
        }
    }

    // 提示致电取消订单
    void showCancelByPhoneDialog() {
        // Each button is handled by its own listener object built with this activity.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("请致电官方400取消订单");
        dialog.setPositiveButton("立即致电", new CallNowClickListener(this));
        dialog.setNegativeButton("稍候", new CallLaterClickListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 获取参数
        order = (Order) getIntent().getSerializableExtra("order");
        // mode and orderType default to 0 when their extras are missing. mode later picks the
        // title bar's left action and the way finishWithResult leaves the screen.
        mode = getIntent().getIntExtra("mode", 0);
        orderType = getIntent().getIntExtra("orderType", 0);

        // init views
        setLayout(R.layout.order_detail_activity, true);

        // init titlebar
        titleBar.setTitle("订单详情");
        // Mode 0 gets a menu-style left action and modes 1 and 2 a back action. Any other mode
        // leaves the left listener unset.
        if (mode == 0) {
            titleBar.setLeftListener(new TitleBarMenuListener(this));
        } else if (mode == 1 || mode == 2) {
            titleBar.setLeftListener(new TitleBarBackListener(this));
        }

        // update order
        refreshView(false);
        // refreshView runs first, so with no order the content stays invisible while the query by
        // oid runs. For a passed order with booking type 0, a form-updating web query starts and
        // the pull-to-refresh spinner shows. Other passed orders are shown as they are.
        if (order == null) {
            orderId = getIntent().getStringExtra("oid");
            loadOrderById(orderId, false);
        } else if (order.getBookingType() == 0) {
            queryWebOrder(true, false);
            contentScrollView.setRefreshing();
        }
    }

    /**
     * Read from the "orderType" extra in onCreate and defaults to 0.
     */
    int orderType;

    /**
     * Delivered on the main thread. Marking hasComment as "1" makes the next tap on the comment
     * row pass false to CommentActivity.start. Expects order to be loaded; an order without a
     * comment block is left alone.
     */
    public void onEventMainThread(CommentChangedEvent event) {
        if (order.getComments() != null) {
            order.getComments().setHasComment("1");
            commentRightTv.setText("查看评论");
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.btmprice_view:
                // This listener is attached only when the web order info has a price_list or
                // coupon_list, and both lists are read from that map by key.
                PriceDetailDialog.show(OrderDetailActivity.this, order, ListUtils.getList(order.getWebOrderInfo(), "price_list"),
                        ListUtils.getList(order.getWebOrderInfo(), "coupon_list"));
                break;
            case R.id.hotelAddress_tv:
                // 打开地图
                Hotel hotel = new Hotel();
                // Only the coordinates and the name are copied into a new Hotel before the route
                // screen opens.
                hotel.setLat(order.getLat());
                hotel.setLnt(order.getLnt());
                hotel.setName(order.getHotelName());
                HotelRouteActivity.launch(this, hotel);
                ActionLogger.onEvent("detail_address");
                break;
            case R.id.tel_view:
                // 拨打电话
                String tel = order.getHotelTel();
                DisplayUtils.dialPhone(this, tel);
                break;
            case R.id.comment_view:
                // The flag is true only when a comment block exists and its hasComment value is
                // exactly "0".
                CommentActivity.start(this, order, order.getComments() != null
                        && TextUtils.equals(order.getComments().getHasComment(), "0"));
                break;
        }
    }

    /**
     * Rebuilds the screen from order. Most sections reset their own visibility, listeners or child
     * views, so a later call replaces the earlier content. With a null order it only hides the
     * content. With animate set, the content fades from 0.5 to full opacity over 250 ms.
     */
    void refreshView(boolean animate) {
        if (order == null) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            // Local orders go through LocalOrderHelper.update before any field is read from them.
            if (order.isLocalOrder()) {
                LocalOrderHelper.update(order);
            }

            netBaseContainer.hideStatus(false);
            contentView.setVisibility(View.VISIBLE);
            contentScrollView.setLoadingText("正在刷新订单状态...");
            // These listeners are created again on each refresh, and each one holds this activity.
            contentScrollView.setOnRefreshListener(new OrderDetailRefreshListener(this));
            hotelNameTv.setOnClickListener(new HotelNameClickListener(this));
            dealBtn.setOnClickListener(new DealButtonClickListener(this));

            // 刷新订单状态
            String status = order.getStatusDesc();

            // 获取支付信息
            if (order.getPayInfo() != null) {
                // For status 0 or 5 the pay status description is used, with a fixed fallback when
                // needPay is 2 and the description is empty. When needPay is not 2 and payStatus
                // is 0, the order status description is kept instead. Example: status 0, needPay
                // 1, payStatus 1 shows the pay status description. An empty result keeps the order
                // status description.
                String payInfoStr;
                if (order.getStatus() == 0 || order.getStatus() == 5) {
                    int needPay = order.getPayInfo().getNeedPay();
                    payInfoStr = order.getPayInfo().getPayStatusDesc();
                    if (needPay == 2) {
                        //需要付款
                        if (TextUtils.isEmpty(payInfoStr)) {
                            payInfoStr = "待支付";
                        }
                    } else if (order.getPayInfo().getPayStatus() == 0) {
                        payInfoStr = status;
                    }
                } else {
                    payInfoStr = status;
                }

                if (!TextUtils.isEmpty(payInfoStr)) {
                    status = payInfoStr;
                }
            }
            statusTv.setText(status);

            // Colors are set here for every order, and set again inside the block below for local
            // web orders.
            updateStatusColors(order);
            statusLine.bindOrder(order);

            // The deal button is visible on every refresh; only its label changes. It reads delete
            // order for statuses other than 0 and 5, and cancel order for those two.
            if (order.getStatus() != 0 && order.getStatus() != 5) {
                dealBtn.setVisibility(View.VISIBLE);
                dealBtn.setText("删除订单");
            } else {
                dealBtn.setVisibility(View.VISIBLE);
                dealBtn.setText("取消订单");
            }

            // 网络订单，从session里获取注册信息
            if (order.getBookingType() == 0 && order.isLocalOrder()) {
                // 从session获取数据
                JSONObject sessionJson = WebSessionHelper.getInstance(this).getSession(
                        BrandHelper.getBrandId(ChannelUtils.getChannel(order.getHid())));
                // 如果没有查询入口则不显示刷新状态
                if (sessionJson != null && sessionJson.containsKey("actions")) {
                    // Pull-to-refresh is turned off only when the brand session has an actions
                    // object without a "query_order" entry. A missing session or a missing actions
                    // key leaves it as it was, and JSON errors are ignored.
                    try {
                        JSONObject actions = sessionJson.getJSONObject("actions");
                        if (actions == null || !actions.containsKey("query_order")) {
                            contentScrollView.setPullToRefreshEnabled(false);
                        }
                    } catch (Exception e) {
                    }
                }

                updateStatusColors(order);
            }

            // 显示提示
            orderBtnView.setVisibility(View.GONE);
            // The pay bar and hold views start hidden; the pay bar is shown again further down
            // when payment is pending.
            holdView.setVisibility(View.GONE);
            holdViewLine.setVisibility(View.GONE);
            tipContainer.removeAllViews();
            String tips = order.getTips();
            tipContainer.removeAllViews();
            if (!TextUtils.isEmpty(tips)) {
                // Having any tip forces the status line to be visible.
                if (statusLine.getVisibility() == View.GONE) {
                    statusLine.setVisibility(View.VISIBLE);
                }

                tipContainer.setVisibility(View.VISIBLE);
                // Tips are split on "###" and empty pieces are skipped. A leading middle dot is
                // removed and the rest trimmed, so "·A###B" gives the tips "A" and "B".
                String tipArr[] = tips.split("###");
                // 显示支付提示
                PayInfo payInfo = order.getPayInfo();
                int nTip = tipArr.length;
                for (int i = 0; i < nTip; ++i) {
                    String tip = tipArr[i];
                    if (!TextUtils.isEmpty(tip)) {
                        // 去掉开头的·
                        if (tip.startsWith("·")) {
                            tip = tip.substring(1).trim();
                        }
                        TextView tipView = null;
                        // The branches are tried in this order, so a tip holding both the time
                        // placeholder and a link is handled only as a countdown tip.
                        if (tip.contains("${time}")) {
                            // 带倒计时的提示
                            tipView = createTipView();

                            // The text still holds the ${time} placeholder. The view is added only
                            // when every payment condition below holds; otherwise this tip is not
                            // shown.
                            tipView.setText(tip);
                            // 只有待支付提示和保存时间
                            if ((order.getStatus() == 0 || order.getStatus() == 5) && payInfo != null) {
                                if ((payInfo.getNeedPay() == 2) && payInfo.getPayStatus() == 0 && !TextUtils.isEmpty(payInfo
                                        .getPayBeforeTime())) {
                                    Date now = new Date();
                                    String beforeTime = payInfo.getPayBeforeTime();
                                    // The deadline is parsed as yyyy-MM-dd HH:mm:ss in the default
                                    // time zone. A string that fails to parse leaves payBeforeDate
                                    // with its earlier value.
                                    SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        payBeforeDate = simpledateformat.parse(beforeTime);
                                    } catch (ParseException parseexception) {
                                    }
                                    // The tip is shown only when formatDuration returns text for
                                    // now and the deadline. The view and its template go into
                                    // fields, so with several countdown tips the last one is kept,
                                    // and message 1 is removed before sending so exactly one is
                                    // queued.
                                    if (!TextUtils.isEmpty(TimeUtil.formatDuration(now, payBeforeDate))) {
                                        tipContainer.addView(tipView, new LayoutParams(
                                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                        this.tipView = tipView;
                                        tipText = tip;
                                        handler.removeMessages(1);
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        } else if (tip.contains("<a")) {
                            tipView = createTipView();
                            // 格式: <a href="链接">文字</a>
                            int startIndex = tip.indexOf("<a href=\"");
                            // contactIndex is the first "\">" anywhere in the tip. Example: for
                            // Call <a href="u">us</a> now, startIndex is 5, the URL starts at
                            // 5+9=14 and is "u", and contactIndex is 15. The label "us" runs from
                            // 17 to endIndex 19, and the tail starts at 19+4=23. The shown text is
                            // "Call us now", with the span on 5..7.
                            int contactIndex = tip.indexOf("\">");
                            int endIndex = tip.indexOf("</a>");

                            // If any marker is missing, the view created above is never added and
                            // this tip is not shown.
                            if (startIndex != -1 && contactIndex != -1 && endIndex != -1) {
                                String urlstr = tip.substring(startIndex + 9, contactIndex);
                                String contactStr = tip.substring(contactIndex + 2, endIndex);
                                String combinedStr = tip.substring(0, startIndex) + contactStr
                                        + (endIndex + 4 >= tip.length() ? "" : tip.substring(endIndex + 4, tip.length()));
                                // The span starts at startIndex because the text before the tag is
                                // kept unchanged, so the label begins where the tag began.
                                SpannableString ss = new SpannableString(combinedStr);
                                ss.setSpan(new ForegroundColorSpan(0xffffa811), startIndex,
                                        startIndex + contactStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tipView.setText(ss);
                                // A tap anywhere on the tip, not only on the colored label, goes
                                // to the link listener with the extracted URL.
                                tipView.setOnClickListener(new TipLinkClickListener(this, urlstr));
                                tipContainer.addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT));
                            }
                        } else if (tip.contains("<c")) {
                            tipView = createTipView();
                            // 格式: <c color="#RRGGBB">文字</c>
                            int startIndex = tip.indexOf("<c color=\"");
                            // This works like the link case, but the opening marker is 10
                            // characters long. Example: for Pay <c color="#336699">now</c>, the
                            // color is "#336699", the label is "now" and the shown text is "Pay
                            // now", with the span on 4..7. Nothing follows </c> because endIndex+4
                            // equals the length, 30.
                            int contactIndex = tip.indexOf("\">");
                            int endIndex = tip.indexOf("</c>");

                            if (startIndex != -1 && contactIndex != -1 && endIndex != -1) {
                                String colorStr = tip.substring(startIndex + 10, contactIndex);
                                String contactStr = tip.substring(contactIndex + 2, endIndex);
                                String combinedStr = tip.substring(0, startIndex) + contactStr
                                        + (endIndex + 4 >= tip.length() ? "" : tip.substring(endIndex + 4, tip.length()));
                                SpannableString ss = new SpannableString(combinedStr);
                                // A color that cannot be parsed only drops the span; the text is
                                // still shown.
                                try {
                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), startIndex,
                                            startIndex + contactStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e1) {
                                }
                                tipView.setText(ss);
                                tipContainer.addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT));
                            }
                        } else {
                            // 普通情况
                            tipView = createTipView();
                            tipView.setText(tip);
                            tipContainer.addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
            } else {
                // With no tips the container is hidden.
                tipContainer.setVisibility(View.GONE);
            }

            OrderInfoBinder.bind(basicInfoView, order);

            addressTv.setText(order.getHotelAddress());
            // The address and phone rows both route taps through this activity's onClick.
            addressTv.setOnClickListener(this);

            telTv.setText(order.getHotelTel());
            telTv.setOnClickListener(this);

            // The comment row appears only when the order has a comment block. Its right text is
            // replaced only by a non-empty note, so a label set earlier, such as by the comment
            // event, otherwise stays.
            if (order.getComments() != null) {
                OrderComment comment = order.getComments();

                commentView.setVisibility(View.VISIBLE);
                commentView.setOnClickListener(this);

                String commentRightStr = comment.getNote();
                String colorStr = comment.getColor();
                if (!TextUtils.isEmpty(commentRightStr)) {
                    commentRightTv.setText(commentRightStr);
                }
                commentTv.setText(comment.getName());

                // A missing or invalid color throws inside parseColor and is ignored, leaving the
                // right text color unchanged.
                try {
                    int rightColor = Color.parseColor(colorStr);
                    commentRightTv.setTextColor(rightColor);
                } catch (Exception ex) {

                }

            } else {
                commentView.setVisibility(View.GONE);
            }

            showOrderFormItems();
            // 显示价格组

            Map orderInfo = order.getWebOrderInfo();

            // The price detail icon and the tap on the bottom price view go together. Both need a
            // price_list or coupon_list key; otherwise the listener is cleared.
            if (orderInfo != null && (orderInfo.containsKey("price_list") || orderInfo.containsKey("coupon_list"))) {
                priceSummeryIcon.setVisibility(View.VISIBLE);
                btmPriceView.setOnClickListener(this);
            } else {
                priceSummeryIcon.setVisibility(View.GONE);
                btmPriceView.setOnClickListener(null);
            }

            // Each ThemeUtils call gets a theme key and the matching app resource id.
            priceLableTv.setTextColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_pricelable_nor_color",
                    R.color.order_pricelable_nor_color
            ));

            btmPriceTv.setTextColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_btmprice_nor_color",
                    R.color.order_btmprice_nor_color
            ));

            nextBtn.setBackgroundDrawable(ThemeUtils.getDrawable(
                    OrderDetailActivity.this,
                    "inn_union_order_confirm_btm_btn_selector",
                    R.drawable.inn_union_order_confirm_btm_btn_selector
            ));

            // The pay bar shows only for status 0 or 5 with needPay 1 or 2 and payStatus 0. Any
            // other combination, or missing pay info, hides it.
            if (order.getPayInfo() != null) {
                int needPay = order.getPayInfo().getNeedPay();
                if ((order.getStatus() == 0 || order.getStatus() == 5)
                        && (needPay == 1 || needPay == 2)
                        && order.getPayInfo().getPayStatus() == 0) {
                    // 需要支付而且没有支付
                    orderBtnView.setVisibility(View.VISIBLE);
                    userRankTv.setText(order.getUserRank());

                    String price;
                    // A price that is empty or already contains the fullwidth yen sign (U+FFE5) is
                    // shown as it is. Otherwise the item_unit string is put in front, so "128"
                    // becomes item_unit followed by "128".
                    if (TextUtils.isEmpty(order.getTotalPrice())
                            || order.getTotalPrice().contains("\uffe5")) {
                        price = order.getTotalPrice();
                    } else {
                        price = getString(R.string.item_unit) + order.getTotalPrice();
                    }
                    btmPriceTv.setText(price);
                    btmUserRankTv.setText(order.getUserRank());
                    nextBtn.setText("去支付");
                    nextBtn.setOnClickListener(new OrderDetailClickListener(this));
                } else {
                    orderBtnView.setVisibility(View.GONE);
                }
            } else {
                orderBtnView.setVisibility(View.GONE);
            }

            // A share entry on the order shows the share icon on the title bar; without one the
            // right item is hidden.
            if (order.getShare() != null) {
                titleBar.getRightItem().withVisibility(View.VISIBLE).showShareIcon().setOnClickListener(new ShareClickListener(this));
            } else {
                titleBar.getRightItem().withVisibility(View.GONE);
            }

            if (animate) {
                AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
                animation.setDuration(250L);
                contentView.startAnimation(animation);
            }
        }
    }

    /**
     * Created once with the activity and shared by every clickable form row. Each row carries its
     * OrderFormItem as its tag.
     */
    View.OnClickListener itemClickListener = new FormItemClickListener(this);

    /**
     * Rebuilds only when there is at least one group; with none, rows from an earlier refresh stay
     * in place. Null or empty groups are skipped without adding any view.
     */
    private void showOrderFormItems() {
        if (order != null && order.getOrderFormItemGroups() != null && order.getOrderFormItemGroups().size() > 0) {
            orderInfoForm.removeAllViews();

            for (OrderFormItemGroup group : order.getOrderFormItemGroups()) {
                if (group == null || group.getItems() == null || group.getItems().size() <= 0) {
                    continue;
                }

                LinearLayout groupView = new LinearLayout(this);
                groupView.setOrientation(LinearLayout.VERTICAL);
                // The 15dp top margin separates groups.
                LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                scrollParams.topMargin = DisplayUtils.dip2px(this, 15);

                ArrayList<OrderFormItem> formItems = group.getItems();
                if (formItems != null) {
                    int formItemsCount = formItems.size();
                    if (formItemsCount > 0) {
                        // Each group's rows sit in a white block with a divider above and below.
                        LinearLayout containerView = new LinearLayout(this);
                        containerView.setOrientation(LinearLayout.VERTICAL);
                        containerView.setBackgroundResource(R.color.white_form_bg);
                        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        containerView.setLayoutParams(containerParams);
                        containerView.addView(DisplayUtils.createDivider(this), DisplayUtils.defaultLayoutParams());

                        for (int i = 0; i < formItemsCount; i++) {
                            OrderFormItem formItem = formItems.get(i);
                            HuoliInputItem formInput = new HuoliInputItem(this);

                            formInput.setLabel(formItem.getKey());
                            // Rows are read-only displays of each item's key and value.
                            formInput.setEditable(false);
                            formInput.setValue(formItem.getValue());

                            // An invalid rightcolor is ignored and the row keeps its current right
                            // text color.
                            if (!TextUtils.isEmpty(formItem.getRightcolor())) {
                                try {
                                    int rightColor = Color.parseColor(formItem.getRightcolor());
                                    formInput.setRightTextColor(rightColor);
                                } catch (Exception ex) {

                                }
                            }

                            if (!TextUtils.isEmpty(formItem.getRighttext())) {
                                formInput.setRightTextVisibility(View.VISIBLE);
                                formInput.setRightText(formItem.getRighttext());
                            } else {
                                formInput.setRightTextVisibility(View.GONE);
                            }

                            // The last row hides its own divider because the block's closing
                            // divider follows it.
                            if (i == (formItemsCount - 1)) {
                                formInput.hideDivider();
                            }
                            if (formItem != null) {
                                formInput.setTag(formItem);
                                // Every row gets its item as a tag, but only rows whose type is
                                // not "basic" react to taps.
                                if (!TextUtils.equals(formItem.getType(), "basic")) {
                                    formInput.setOnClickListener(itemClickListener);
                                }
                            }

                            LayoutParams inputParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            containerView.addView(formInput, inputParams);
                        }

                        containerView.addView(DisplayUtils.createDivider(this), DisplayUtils.defaultLayoutParams());
                        groupView.addView(containerView);
                    }
                }

                orderInfoForm.addView(groupView, scrollParams);

                // 尾部文字
                if (!TextUtils.isEmpty(group.getExtraText())) {
                    // Optional extra text goes under the group as a 10sp line, indented by the
                    // form's left padding and with 3dp above it.
                    TextView tailTv = new TextView(this);
                    tailTv.setTextSize(10);
                    tailTv.setPadding(
                            getResources().getDimensionPixelSize(R.dimen.form_padding_left),
                            DisplayUtils.dip2px(this, 3),
                            0,
                            0
                    );

                    tailTv.setText(group.getExtraText());
                    orderInfoForm.addView(tailTv, DisplayUtils.defaultLayoutParams());
                }
            }
        }
    }

    /**
     * Each tip line uses the same 13sp size, fixed text color and bottom spacing from
     * confirm_tip_itemmargin.
     */
    private TextView createTipView() {
        TextView tipView = new TextView(this);
        tipView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.confirm_tip_itemmargin));
        tipView.setTextSize(13f);
        tipView.setTextColor(0xc7ffffff);
        return tipView;
    }

    /**
     * Both are returned by finishWithResult in the default mode; orderChanged also decides whether
     * the order itself goes into the result.
     */
    boolean deleteOrder = false;
    boolean orderChanged = false;

    /**
     * Header and tip backgrounds follow the status. Statuses 0 and 5 share one pair, 4 uses the
     * finish color for both, and every other status uses the cancel pair.
     */
    private void updateStatusColors(Order order) {
        if (order.getStatus() == 0 || order.getStatus() == 5) {
            headerView.setBackgroundColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_status_valid",
                    R.color.order_status_valid
            ));

            tipContainer.setBackgroundColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_status_confirm_valid",
                    R.color.order_status_confirm_valid
            ));
        } else if (order.getStatus() == 4) {
            headerView.setBackgroundColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_status_finish",
                    R.color.order_status_finish
            ));

            tipContainer.setBackgroundColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_status_finish",
                    R.color.order_status_finish
            ));
        } else {
            headerView.setBackgroundColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_status_cancel",
                    R.color.order_status_cancel
            ));

            tipContainer.setBackgroundColor(ThemeUtils.getColor(
                    OrderDetailActivity.this,
                    "order_status_confirm_cancel",
                    R.color.order_status_confirm_cancel
            ));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK starts a silent server refresh. Request code 1 also sets orderChanged so
        // the refreshed order is returned when this screen finishes. Request code 2 refreshes
        // without marking a change.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (order != null) {
                        startTask(order.getOrderId(), "正在刷新订单状态...", true);
                        orderChanged = true;
                    }
                    break;
                case 2:
                    startTask(order.getOrderId(), "正在刷新订单状态...", true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued message 1 so that none is delivered after destruction.
        handler.removeMessages(1);
    }


    /**
     * Set from the intent in onCreate and read by each rendering step. It is null when the screen
     * was opened by id and no order has arrived yet.
     */
    Order order;
    /**
     * The id used for the first query when no Order was passed.
     */
    String orderId;
    int mode = 0;
    /**
     * Countdown state from refreshView: the parsed pay deadline, the tip view being counted down,
     * and its text with the ${time} placeholder.
     */
    Date payBeforeDate;
    TextView tipView;
    String tipText;

    /**
     * Built with this activity; message 1 is the only message this code sends to it or removes
     * from it.
     */
    Handler handler = new CountdownHandler(this);

    /**
     * Mode 1 navigates back, and mode 2 opens the splash screen and then finishes. Any other mode,
     * including the default 0, returns RESULT_OK with deleteOrder, plus the order only when
     * orderChanged is set.
     */
    @Override
    public final void finishWithResult() {
        if (mode == 1) {
            navigateBack();
        } else if (mode == 2) {
            startActivity(new Intent(OrderDetailActivity.this, SplashActivity.class));
            finish();
        } else {
            Intent intent = new Intent();
            if (orderChanged) {
                intent.putExtra("order", order);
            }
            intent.putExtra("deleteOrder", deleteOrder);
            setResult(RESULT_OK, intent);
            finish();
            ActivityTransitions.applyTransition(this);
        }
    }

    /**
     * Passes the order directly with request code 1 and mode left at 0, so the result set in
     * finishWithResult reaches the caller.
     */
    public static void launch(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order", order);
        activity.startActivityForResult(intent, 1);
        ActivityTransitions.applyTransition(activity);
    }

    /**
     * Mode 1: the caller expects no result, and finishing navigates back.
     */
    public static void launchInMode(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("mode", 1);
        activity.startActivity(intent);
        ActivityTransitions.applyTransition(activity);
    }

    /**
     * Opens by id, so the order is queried on start; mode is passed through unchanged.
     */
    public static void launchByOid(Activity activity, String orderId, int mode) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
        ActivityTransitions.applyTransition(activity);
    }

    /**
     * Same as launchByOid with mode 0, but callable from any Context. It is not started for a
     * result, so the result set on finish has no receiver.
     */
    public static void launchByOidFromContext(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("mode", 0);
        context.startActivity(intent);
        ActivityTransitions.applyTransition(context);
    }

    /**
     * Starts for a result only when requestCode is non-negative and the context is an Activity;
     * otherwise it is a plain start. No mode extra is set, so mode is 0.
     */
    public static void launchByOidForResult(Context context, String orderId, int requestCode) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("oid", orderId);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        ActivityTransitions.applyTransition(context);
    }
}

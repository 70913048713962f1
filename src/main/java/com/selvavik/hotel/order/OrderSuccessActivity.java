/*
 * Shows the result page after an order is placed. launch packs the order, hotel and creation info
 * into the intent, and onCreate reads them back. onCreate then colours the status area, binds the
 * status line and basic info, and turns the order's tips into one text line each. The pay button
 * is shown only when the web info's need_pay is "2" or the pay info needs payment. Both buttons
 * close the order screens: next reopens the order detail, and pay opens payment when the pay info
 * requires it.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.OrderStatusLine;

import java.util.Date;

public class OrderSuccessActivity extends OrderBaseActivity implements View.OnClickListener {
    Hotel hotel;
    Order order;
    Date orderDate;
    @ViewInject(id = R.id.orderStatusLine)
    OrderStatusLine statusLine;
    @ViewInject(id = R.id.orderStatus_view)
    View statusView;
    @ViewInject(id = R.id.orderStatus_tv)
    TextView statusText;
    @ViewInject(id = R.id.confirmTipTV)
    ViewGroup tipsLayout;
    @ViewInject(id = R.id.basicinfo_view)
    ViewGroup basicInfoView;
    @ViewInject(id = R.id.next_btn)
    TextView nextButton;
    @ViewInject(id = R.id.pay_btn)
    TextView payButton;
    TextView titleView;
    OrderCreateInfo orderCreateInfo;
    String message;

    @Override
    protected final String getPageName() {
        return "orderresult";
    }

    /**
     * The three objects travel as serializable extras under the keys onCreate reads. The
     * transition is applied right after startActivity.
     */
    public static final void launch(Context context, Order order, Hotel hotel, OrderCreateInfo orderCreateInfo) {
        Intent mIntent = new Intent(context, OrderSuccessActivity.class);
        mIntent.putExtra("order", order);
        mIntent.putExtra("hotel", hotel);
        mIntent.putExtra("orderSuccessInfo", orderCreateInfo);
        context.startActivity(mIntent);
        ActivityTransitions.applyTransition(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // order must be present, because its status, tips and pay fields are used below without
        // null checks.
        order = (Order) getIntent().getSerializableExtra("order");
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        orderCreateInfo = (OrderCreateInfo) getIntent().getSerializableExtra("orderSuccessInfo");
        setContentView(R.layout.order_success_activity);
        setTitleText("订单结果");
        // The status strip and its label both take the theme colour named order_status_valid.
        statusView.setBackgroundColor(ThemeUtils.getColor(this, "order_status_valid",
                R.color.order_status_valid));
        statusText.setBackgroundColor(ThemeUtils.getColor(this, "order_status_valid",
                R.color.order_status_valid));
        statusText.setText(order.getStatusDesc());
        statusLine.bindOrder(this.order);
        OrderInfoBinder.bind(basicInfoView, order);
        // Tips arrive as one string joined by ###. Each non-empty piece becomes a line and gets a
        // leading "· " if it lacks one.
        String tips = order.getTips();
        if (!TextUtils.isEmpty(tips)) {
            statusLine.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            tipsLayout.setBackgroundColor(ThemeUtils.getColor(this, "order_status_confirm_valid",
                    R.color.order_status_confirm_valid));
            tipsLayout.removeAllViews();
            // For example, "Arrive early###<c color="#FF0000">Free</c> parking" gives "· Arrive
            // early" as plain text and "· Free parking" with "Free" coloured from index 2 to 6.
            String[] tipsArr = tips.split("###");
            for (int i = 0; i < tipsArr.length; i++) {
                String item = tipsArr[i];
                if (!TextUtils.isEmpty(item)) {
                    if (!item.startsWith("·")) {
                        item = "· " + item;
                    }
                    if (item.contains("${time}")) {
                        // countdown tips are not shown on this page
                    } else if (item.contains("<a")) {
                        final TextView text = createTipView();
                        // The tag must read exactly <a href=" followed by the url. That prefix is
                        // 9 characters long, so the url starts at start + 9 and the link text at
                        // middle + 2, just past the closing ">.
                        int start = item.indexOf("<a href=\"");
                        int middle = item.indexOf("\">");
                        int end = item.indexOf("</a>");
                        if (start != -1 && middle != -1 && end != -1) {
                            String url = item.substring(start + 9, middle);
                            String value = item.substring(middle + 2, end);
                            SpannableString span;
                            // When </a>, which is 4 characters, ends the line, nothing follows the
                            // link text; otherwise the rest after the tag is appended.
                            if (end + 4 >= item.length()) {
                                span = new SpannableString(item.substring(0, start) + value);
                            } else {
                                span = new SpannableString(item.substring(0, start) + value + item.substring(end + 4, item.length()));
                            }
                            // The tags are removed, so the link text begins at start. For "· See
                            // <a href="u">rules</a>" the result is "· See rules" with indices 6 to
                            // 11 coloured.
                            span.setSpan(new ForegroundColorSpan(0xFFFFA811), start, start
                                    + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text.setText(span);
                            // The whole line opens the url when tapped, not just the coloured
                            // part.
                            text.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    WebViewActivity.openUrl(OrderSuccessActivity.this, url);
                                }
                            });
                            tipsLayout.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else if (item.contains("<c")) {
                        final TextView text = createTipView();
                        // The prefix <c color=" is 10 characters long, so the colour value starts
                        // at start + 10.
                        int start = item.indexOf("<c color=\"");
                        int middle = item.indexOf("\">");
                        int end = item.indexOf("</c>");
                        if (start != -1 && middle != -1 && end != -1) {
                            String color = item.substring(start + 10, middle);
                            String value = item.substring(middle + 2, end);
                            SpannableString span;
                            if (end + 4 >= item.length()) {
                                span = new SpannableString(item.substring(0, start) + value);
                            } else {
                                span = new SpannableString(item.substring(0, start) + value + item.substring(end + 4, item.length()));
                            }
                            // Color.parseColor throws for a colour it cannot parse; the line is
                            // then shown with the tags removed but without the colour.
                            try {
                                span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start
                                        + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {
                            }
                            text.setText(span);
                            tipsLayout.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        TextView text = createTipView();
                        text.setText(item);
                        tipsLayout.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        } else {
            // With no tips, both the tip area and the status line are hidden; otherwise both were
            // made visible above.
            tipsLayout.setVisibility(View.GONE);
            statusLine.setVisibility(View.GONE);
        }

        // The web info's need_pay of "2" is checked first, and the pay info only when that check
        // fails. Neither branch hides the button.
        if (order.getWebOrderInfo() != null
                && TextUtils.equals(ListUtils.getString(order.getWebOrderInfo(), "need_pay"), "2")) {
            payButton.setVisibility(View.VISIBLE);
        } else if (order.getPayInfo() != null && order.getPayInfo().getNeedPay() != 0) {
            payButton.setVisibility(View.VISIBLE);
        }
        nextButton.setBackgroundDrawable(ThemeUtils.getDrawable(this,
                "inn_union_round_btn_fillstyle_selector",
                R.drawable.inn_union_round_btn_fillstyle_selector));
        payButton.setBackgroundDrawable(ThemeUtils.getDrawable(this,
                "inn_union_round_btn_fillstyle_selector",
                R.drawable.inn_union_round_btn_fillstyle_selector));

        nextButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Each tip line is a 13sp TextView with bottom padding from confirm_tip_itemmargin, so stacked
     * lines keep a gap between them.
     */
    private TextView createTipView() {
        TextView text = new TextView(this);
        text.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.confirm_tip_itemmargin));
        text.setTextSize(13);
        text.setTextColor(0xFFF9E5D6);
        return text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_btn:
            goBack();
            break;
        case R.id.pay_btn:
            // Payment opens only when the pay info needs it. The order screens and this page are
            // closed in either case.
            if (order.getPayInfo() != null && order.getPayInfo().getNeedPay() != 0) {
                OrderPayActivity.launch(this, order);
            }
            finishOrderActivities();
            this.finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected final void goBack() {
        super.goBack();
        finishOrderActivities();
        if (order.isLocalOrder()) {
            OrderDetailActivity.launchInMode(this, order);
        } else {
            OrderDetailActivity.launchByOid(this, order.getOrderId(), 1);
        }
    }

    Handler handler = new OrderSuccessHandler(this);
}

/*
 * Drives a once-per-second payment countdown on the order detail screen through message code 1.
 * Each tick formats the time left until payBeforeDate, inserts it into the tip template and
 * colours it, then posts itself again. When the formatter returns an empty duration, the tip
 * switches to the expired text and the order is reloaded, which ends the loop.
 */
package com.selvavik.hotel.order;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvavik.hotel.utility.TimeUtil;

import java.util.Date;

final class CountdownHandler extends Handler {
    final OrderDetailActivity activity;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;
        case 1:
            String duration = TimeUtil.formatDuration(new Date(), activity.payBeforeDate);
            if (!TextUtils.isEmpty(duration)) {
                String text = activity.tipText;
                // start is read from the template before the replacement, so the span begins where
                // the duration lands; a duration of 5 characters colours start to start + 5.
                int start = text.indexOf("${time}");
                SpannableString span = new SpannableString(text.replace("${time}", duration));
                span.setSpan(new ForegroundColorSpan(0xffffffff), start, start
                        + duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.tipView.setText(span);
                // Only this branch reposts message 1, so the countdown stops by itself once the
                // time is used up.
                this.activity.handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                this.activity.tipView.setText("订单已失效");
                this.activity.startTask(activity.order.getOrderId(), "正在刷新订单状态...", false);
            }
            break;
        }
    }

    CountdownHandler(OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
    }
}

/*
 * Handles the web response to an order-creation request sent from the confirm screen. An
 * ErrorAction of Login is treated as an expired session: it clears the saved login state and
 * closes the order screens. A status of 1 with a non-empty order_id chains a query_order request,
 * whose handler uploads the order and whose callback completes creation. Every other response
 * counts as a failure, and the fifth failure closes the order screens. Each failure path posts the
 * OrderEvent with success false, while the success path passes that event on.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.WebActionCallback;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.webhacker.WebErrorHandler;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OrderCreateCallback implements WebActionCallback {
    final OrderConfirmActivity activity;

    @Override
    public final void onResponse(Map<String, Object> result, BaseTask baseTask, int status, String message) {
        WebActionTask task = (WebActionTask) baseTask;
        OrderEvent orderEvent = new OrderEvent();
        orderEvent.hotelId = activity.order.getHid();
        // orderMap collects analytics parameters: the hotel brand, the days before check-in and,
        // on failure, a reason.
        Map<String, String> orderMap = ActionLogger.buildParams("classification", activity.hotel.getBrand());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A daysBetween result of 2 is stored as "2天". If the check-in date cannot be parsed,
            // advancedays is simply left out.
            long day = TimeUtil.daysBetween(new Date(), simpleDateFormat.parse(activity.order.getCheckIn()));
            orderMap.put("advancedays", day + "天");
        } catch (Exception e) {
        }
        // The expired-session check runs before the status check, so it applies whatever status
        // came back.
        if (result != null && result.containsKey("ErrorAction") && TextUtils.equals("Login", result.get("ErrorAction").toString())) {
            ToastUtil.makeText(activity, "长时间未操作，请求已过期，请重新预订~", ToastUtil.TYPE_WARNING).show();
            // The login flag is cleared on the saved form of the brand derived from the hotel's
            // group id.
            FormSaver.getInstance(InnmallApp.getInstance(), BrandHelper.getBrandId(activity.hotel.getGroupId())).setLoggedIn(false);
            OrderConfirmActivity.finishOrderActivities();
            orderEvent.success = false;
            EventBus.getDefault().post(orderEvent);
            orderMap.put("reason", "登录失效");
            ActionLogger.onEvent("orderfailure");
            // Each failure path closes the progress dialog itself; only the success path hands it
            // on to another task.
            if (task.getProgressDialog().isShowing()) {
                task.getProgressDialog().dismiss();
            }
            return;
        }

        if (status == 1 && result != null) {
            // A missing order_id becomes an empty string, so a missing key and an empty value
            // reach the same error branch.
            String orderId = result.containsKey("order_id") ? result.get("order_id").toString() : "";
            if (TextUtils.isEmpty(orderId)) {
                StringBuilder builder = new StringBuilder().append("订单出错了，请尝试重新预订~");
                // The extra diagnostic text is appended only when Constants.isDebug is set.
                builder.append(Constants.isDebug ? "没取到orderid，配置文件没有设置ErrorMsg,请检查是否预订成功" : "");
                ToastUtil.makeText(activity, builder.toString(), ToastUtil.TYPE_WARNING).show();
                orderEvent.success = false;
                EventBus.getDefault().post(orderEvent);
                orderMap.put("reason", "没有获取到orderid");
                ActionLogger.onEvent("orderfailure");
                if (task.getProgressDialog().isShowing()) {
                    task.getProgressDialog().dismiss();
                }
            } else {
                ActionLogger.onEvent("ordersuccess");
                // Here the brand id comes from the hotel id's channel, not from the group id used
                // in the login branch. The creation dialog is reused so it stays on screen.
                WebActionTask query = WebActionTask.create(activity, "query_order", BrandHelper.getBrandId(ChannelUtils.getChannel(activity.order.getHid())));
                query.setProgressDialog(task.getProgressDialog());
                query.showDialog();
                query.setParams(activity.order.getWebOrderInfo());
                // OrderQueryCallback handles the query response, and OrderCreateSuccessCallback
                // completes creation with this same OrderEvent.
                query.setResponseHandler(new OrderQueryCallback(this));
                query.setCallback(new OrderCreateSuccessCallback(this, orderEvent));
                TaskManager.execute(query);
            }
        } else {
            orderEvent.success = false;
            EventBus.getDefault().post(orderEvent);
            // orderFailCount lives on the activity, so failures add up across retries. The
            // increment comes before the check, so the fifth failure closes the order screens
            // instead of showing the error.
            activity.orderFailCount = activity.orderFailCount + 1;
            if (task.getProgressDialog().isShowing()) {
                task.getProgressDialog().dismiss();
            }
            if (activity.orderFailCount >= 5) {
                ToastUtil.makeText(activity, "订单出错了，请尝试重新预订~", ToastUtil.TYPE_WARNING).show();
                OrderConfirmActivity.finishOrderActivities();
                return;
            }
            WebErrorHandler.handle(activity, message, result);
            orderMap.put("reason", message);
            ActionLogger.onEvent("orderfailure");
        }
    }

    OrderCreateCallback(OrderConfirmActivity orderConfirmActivity) {
        super();
        this.activity = orderConfirmActivity;
    }
}
